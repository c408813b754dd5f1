// Stand-in for the live SDK's toolbox view model: lotteries; joining a lottery by command goes to the stand-in server.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.context.LiveRoom;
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

    /** The current user, who sent the command, enters the room's lottery by command. */
    public void requestCommandLottery(String number) {
        LiveServer.enterCommandLottery(room.getRoomId(), room.getCurrentUser());
    }
}
