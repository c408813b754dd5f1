// Stand-in for the live SDK's model of a lottery's result: the prize and the users who won it.
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.models.imodels.IUserModel;

import java.util.ArrayList;
import java.util.List;

public class LPLotteryResultModel {
    public String prize;
    public String name;
    public List<IUserModel> winners = new ArrayList<>();

    public LPLotteryResultModel(String prize, List<IUserModel> winners) {
        this.prize = prize;
        this.name = prize;
        this.winners = winners;
    }
}
