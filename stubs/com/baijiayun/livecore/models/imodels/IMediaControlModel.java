// Stand-in for the live SDK's answer to a speak apply.
package com.baijiayun.livecore.models.imodels;

public interface IMediaControlModel {
    boolean isApplyAgreed();
}
