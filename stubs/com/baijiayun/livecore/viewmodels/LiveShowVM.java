// Stand-in for the live SDK's sell-template view model: likes, gift effects, product visibility, reward settings.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.livereward.LPLiveRewardConfigModel;
import com.baijiayun.livecore.models.livereward.LPRechargeParamsModel;
import com.baijiayun.livecore.models.livereward.LPRewardConfigResponse;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import standin.LiveServer;

public class LiveShowVM {
    private final LiveRoom room;
    public final PublishSubject<Integer> likeCount = PublishSubject.create();
    public final PublishSubject<LPLiveRewardConfigModel> specialEffects = PublishSubject.create();
    public final PublishSubject<Boolean> productVisible = PublishSubject.create();
    /** The server sends the room's reward settings on entry; a later subscriber gets the last. */
    public final BehaviorSubject<LPRewardConfigResponse> rewardConfig = BehaviorSubject.create();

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

    // Reward: the account's balance in cents, sending cash, recharge orders and phone binding, answered by the server.

    public Observable<Integer> getAccountBalance(String token) {
        return Observable.fromCallable(() -> LiveServer.balance(room.getRoomId(), token));
    }

    /** Answers the balance left, in cents. */
    public Observable<Integer> sendReward(LPLiveRewardConfigModel model, String token) {
        return Observable.fromCallable(() -> LiveServer.reward(room.getRoomId(), token, Math.round(model.price * 100)));
    }

    public Observable<LPRechargeParamsModel> getObservableOfStartRecharge(int cents, String token) {
        return Observable.fromCallable(() -> LiveServer.recharge(room.getRoomId(), token, cents));
    }

    /** Answers the token of the account that the phone and its code bind. */
    public Observable<String> bindPhone(String phone, String code) {
        return Observable.fromCallable(() -> LiveServer.bindPhone(room.getRoomId(), phone, code));
    }
}
