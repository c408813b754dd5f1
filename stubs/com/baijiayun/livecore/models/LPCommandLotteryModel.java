// Stand-in for the live SDK's model of a lottery by command starting.
package com.baijiayun.livecore.models;

public class LPCommandLotteryModel {
    /** The text that a message must equal to take part. */
    public String command;
}
