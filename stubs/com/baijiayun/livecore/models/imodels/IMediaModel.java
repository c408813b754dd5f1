// Stand-in for the live SDK's media of a user: a speak apply or a user on the speak queue.
package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livebase.models.imodels.IUserModel;

public interface IMediaModel {
    String getMediaId();

    IUserModel getUser();

    boolean isAudioOn();

    boolean isVideoOn();
}
