// Stand-in for the live SDK's media of a user as the server sends it: a speaker's stream, the mixed stream, the
// warm-up video, an answer to a speak apply or a media control of a user.
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;

public class LPMediaModel implements IMediaModel, IMediaControlModel {
    private final String mediaId;
    private final IUserModel user;
    private final boolean videoOn;
    private final boolean audioOn;
    public boolean applyAgreed;
    public boolean warmingUpVideo;
    public boolean mixedStream;

    public LPMediaModel(String mediaId, IUserModel user, boolean videoOn, boolean audioOn) {
        this.mediaId = mediaId;
        this.user = user;
        this.videoOn = videoOn;
        this.audioOn = audioOn;
    }

    @Override
    public String getMediaId() {
        return mediaId;
    }

    @Override
    public IUserModel getUser() {
        return user;
    }

    @Override
    public boolean isVideoOn() {
        return videoOn;
    }

    @Override
    public boolean isAudioOn() {
        return audioOn;
    }

    @Override
    public boolean isApplyAgreed() {
        return applyAgreed;
    }

    @Override
    public boolean isWarmingUpVideo() {
        return warmingUpVideo;
    }

    @Override
    public boolean isMixedStream() {
        return mixedStream;
    }
}
