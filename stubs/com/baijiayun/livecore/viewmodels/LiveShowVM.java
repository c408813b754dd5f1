// Stand-in for the live SDK's sell-template view model: likes, gift effects, product visibility, reward settings.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.livereward.LPLiveRewardConfigModel;
import com.baijiayun.livecore.models.livereward.LPRewardConfigResponse;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import standin.LiveServer;

public class LiveShowVM {
    private final LiveRoom room;
    public final PublishSubject<Integer> likeCount = PublishSubject.create();
    public final PublishSubject<LPLiveRewardConfigModel> specialEffects = PublishSubject.create();
    public final PublishSubject<Boolean> productVisible = PublishSubject.create();
    public final PublishSubject<LPRewardConfigResponse> rewardConfig = PublishSubject.create();

    public LiveShowVM(LiveRoom room) {
        this.room = room;
    }

    /** The room's "liveShowType" in the rooms file; 2 is the slides mode. */
    public int getLiveShowType() {
        return room.getRoomJson().getIntValue("liveShowType");
    }

    /** The server answers with the room's like count on the like-count stream. */
    public void requestLiveLikeCount() {
        likeCount.onNext(LiveServer.likes(room.getRoomId()));
    }

    /** One like: the server raises the room's count and sends it to everyone in the room. */
    public void sendLiveLike() {
        LiveServer.like(room.getRoomId());
    }

    public Observable<Integer> getObservableOfLiveLikeCountChange() {
        return likeCount;
    }

    public Observable<LPLiveRewardConfigModel> getObservableOfSpecialEffectsDisplay() {
        return specialEffects;
    }

    public Observable<Boolean> getObservableOfProductVisible() {
        return productVisible;
    }

    public Observable<LPRewardConfigResponse> getObservableOfRewardConfigUpdate() {
        return rewardConfig;
    }
}
