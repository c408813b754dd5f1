// Stand-in for the live SDK's media of a user: a speak apply or a user on the speak queue.
package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livebase.models.imodels.IUserModel;

public interface IMediaModel {
    String getMediaId();

    IUserModel getUser();

    boolean isAudioOn();

    boolean isVideoOn();

    // Main video panel: kinds of stream that only the server's own models are.
    default boolean isKeepAlive() {
        return false;
    }

    default boolean isWarmingUpVideo() {
        return false;
    }

    default boolean isMixedStream() {
        return false;
    }
}
