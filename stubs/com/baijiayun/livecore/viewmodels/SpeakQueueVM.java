// Stand-in for the live SDK's speak-queue view model: speak applies, invites, who speaks and who presents.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPSpeakInviteModel;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import standin.LiveServer;

public class SpeakQueueVM {
    private final LiveRoom room;
    public final PublishSubject<IMediaControlModel> applyResult = PublishSubject.create();
    public final PublishSubject<IMediaModel> mediaDeny = PublishSubject.create();
    public final PublishSubject<IMediaModel> apply = PublishSubject.create();
    public final PublishSubject<IMediaModel> applyDeny = PublishSubject.create();
    public final PublishSubject<LPSpeakInviteModel> invite = PublishSubject.create();

    public SpeakQueueVM(LiveRoom room) {
        this.room = room;
    }

    /** The room's "warmingUpVideo" flag in the rooms file. */
    public boolean enableWarmingUpVideo() {
        return room.getRoomJson().getBooleanValue("warmingUpVideo");
    }

    /** The teacher presents. */
    public boolean isPresenterUser(IUserModel user) {
        return user != null && user.getType() == LPConstants.LPUserType.Teacher;
    }

    public List<IMediaModel> getApplyList() {
        return LiveServer.applies(room.getRoomId());
    }

    public List<IMediaModel> getSpeakQueueList() {
        return LiveServer.speakers(room.getRoomId());
    }

    public List<IMediaModel> getActiveUserList() {
        return LiveServer.speakers(room.getRoomId());
    }

    public Observable<IMediaControlModel> getObservableOfSpeakApplyResResult() {
        return applyResult;
    }

    public Observable<IMediaModel> getObservableOfMediaDeny() {
        return mediaDeny;
    }

    public Observable<IMediaModel> getObservableOfSpeakApply() {
        return apply;
    }

    public Observable<IMediaModel> getObservableOfSpeakApplyDeny() {
        return applyDeny;
    }

    public Observable<LPSpeakInviteModel> getObservableOfSpeakInvite() {
        return invite;
    }

    // Settings: the room's "mixMode" flag in the rooms file (its media plays as one mixed stream)
    public boolean isMixModeOn() {
        return room.getRoomJson().getBooleanValue("mixMode");
    }

    // EE template: the warm-up video switched on (standin.LiveServer.warmingUpVideo).
    public final PublishSubject<Boolean> warmingUpVideo = PublishSubject.create();

    public Observable<Boolean> getObservableOfEnableWarmingUpVideo() {
        return warmingUpVideo;
    }
}
