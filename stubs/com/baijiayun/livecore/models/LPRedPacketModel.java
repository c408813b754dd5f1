// Stand-in for the live SDK's model of a red packet: the points shared out, into how many packets, for how many
// seconds.
package com.baijiayun.livecore.models;

public class LPRedPacketModel {
    public int amount;
    public int count;
    public int duration;

    public LPRedPacketModel(int amount, int count, int duration) {
        this.amount = amount;
        this.count = count;
        this.duration = duration;
    }
}
