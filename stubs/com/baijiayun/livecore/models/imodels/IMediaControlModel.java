// Stand-in for the live SDK's answer to a speak apply, or its media control of a user.
package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livebase.models.imodels.IUserModel;

public interface IMediaControlModel {
    boolean isApplyAgreed();

    // Main video panel: whose media it controls, and how.
    IUserModel getUser();

    boolean isVideoOn();

    boolean isAudioOn();
}
