// Stand-in for the live SDK's model of a lottery by command starting (the stand-in server sends none yet).
package com.baijiayun.livecore.models;

public class LPCommandLotteryModel {
}
