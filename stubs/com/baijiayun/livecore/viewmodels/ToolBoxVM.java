// Stand-in for the live SDK's toolbox view model: lotteries.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPCommandLotteryModel;
import com.baijiayun.livecore.models.LPLotteryResultModel;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class ToolBoxVM {
    public final PublishSubject<LPLotteryResultModel> lottery = PublishSubject.create();
    public final PublishSubject<LPCommandLotteryModel> commandLotteryStart = PublishSubject.create();

    public Observable<LPLotteryResultModel> getObservableOfLottery() {
        return lottery;
    }

    public Observable<LPCommandLotteryModel> getObservableOfCommandLotteryStart() {
        return commandLotteryStart;
    }
}
