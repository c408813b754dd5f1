// Stand-in for the live SDK's speak-queue view model: speak applies, invites, who speaks and who presents,
// the speakers' media and the mix template.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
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

    /** The user the server names presenter; while it names none, any teacher. */
    public boolean isPresenterUser(IUserModel user) {
        IUserModel presenter = LiveServer.presenterUser(room.getRoomId());
        if (presenter == null) {
            return user != null && user.getType() == LPConstants.LPUserType.Teacher;
        }
        return user != null && presenter.getUserId().equals(user.getUserId());
    }

    public List<IMediaModel> getApplyList() {
        return LiveServer.applies(room.getRoomId());
    }

    public List<IMediaModel> getSpeakQueueList() {
        return LiveServer.speakers(room.getRoomId());
    }

    public List<IMediaModel> getActiveUserList() {
        return LiveServer.activeUsers(room.getRoomId());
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

    // Main video panel: the speakers' media, the presenter, the mix template, speak answers and media control.
    public final PublishSubject<IMediaModel> mediaPublish = PublishSubject.create();
    public final PublishSubject<IMediaModel> mixModeMediaPublish = PublishSubject.create();
    public final PublishSubject<String> presenterChange = PublishSubject.create();
    public final PublishSubject<IMediaControlModel> speakResponse = PublishSubject.create();
    public final PublishSubject<IMediaControlModel> mediaControl = PublishSubject.create();

    /** The active users, once, on subscribing. */
    public Observable<List<IMediaModel>> getObservableOfActiveUsers() {
        return Observable.fromCallable(this::getActiveUserList);
    }

    /** A user's media; in a mix-mode room the mixed stream. */
    public Observable<IMediaModel> getObservableOfMediaPublish() {
        return mediaPublish;
    }

    /** In a mix-mode room, a user's own media. */
    public Observable<IMediaModel> getObservableOfMixModeMediaPublish() {
        return mixModeMediaPublish;
    }

    /** The new presenter's user id. */
    public Observable<String> getObservableOfPresenterChange() {
        return presenterChange;
    }

    public Observable<IMediaControlModel> getObservableOfSpeakResponse() {
        return speakResponse;
    }

    public Observable<IMediaControlModel> getObservableOfMediaControl() {
        return mediaControl;
    }

    public boolean isMixStreamClass() {
        return isMixModeOn();
    }

    public String getMixTemplate() {
        return LiveServer.mixTemplate(room.getRoomId());
    }

    public void requestMixTemplate(String presenterId, String userId, LPUserModel user, String template) {
        LiveServer.setMixTemplate(room.getRoomId(), template);
    }

    public void requestSpeakApply() {
        LiveServer.speakApply(room.getRoomId(), room.getCurrentUser().getUserId());
    }

    public void controlRemoteUser(String userId, boolean videoOn, boolean audioOn) {
        LiveServer.mediaControl(room.getRoomId(), userId, videoOn, audioOn);
    }

    // EE template: the warm-up video switched on (standin.LiveServer.warmingUpVideo).
    public final PublishSubject<Boolean> warmingUpVideo = PublishSubject.create();

    public Observable<Boolean> getObservableOfEnableWarmingUpVideo() {
        return warmingUpVideo;
    }
}
