// Stand-in for the live SDK's model of a lottery by command starting: the command to send in the chat and how many
// seconds the lottery takes.
package com.baijiayun.livecore.models;

public class LPCommandLotteryModel {
    public String command;
    public int duration;

    public LPCommandLotteryModel(String command, int duration) {
        this.command = command;
        this.duration = duration;
    }
}
