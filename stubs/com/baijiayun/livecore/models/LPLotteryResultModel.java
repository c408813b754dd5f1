// Stand-in for the live SDK's model of a lottery's result (the stand-in server sends none yet).
package com.baijiayun.livecore.models;

public class LPLotteryResultModel {
}
