// Stand-in for the live SDK's model of a lottery's result: the prize and the users who won it.
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.models.LPUserModel;

import java.util.ArrayList;
import java.util.List;

public class LPLotteryResultModel {
    public String name;
    public List<LPUserModel> winners = new ArrayList<>();
}
