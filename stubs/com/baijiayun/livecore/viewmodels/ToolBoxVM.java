// Stand-in for the live SDK's toolbox view model: lotteries.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPCommandLotteryModel;
import com.baijiayun.livecore.models.LPLotteryResultModel;

import com.baijiayun.livecore.context.LiveRoom;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import standin.LiveServer;

public class ToolBoxVM {
    private final LiveRoom room;
    public final PublishSubject<LPLotteryResultModel> lottery = PublishSubject.create();
    public final PublishSubject<LPCommandLotteryModel> commandLotteryStart = PublishSubject.create();

    public ToolBoxVM(LiveRoom room) {
        this.room = room;
    }

    public Observable<LPLotteryResultModel> getObservableOfLottery() {
        return lottery;
    }

    public Observable<LPCommandLotteryModel> getObservableOfCommandLotteryStart() {
        return commandLotteryStart;
    }

    /** Takes part in the running lottery by command, as the user of this number. */
    public void requestCommandLottery(String number) {
        LiveServer.joinCommandLottery(room.getRoomId(), number);
    }
}
