// Stand-in for the live SDK's speak invite: the invited user and 1 to invite, 0 to withdraw.
package com.baijiayun.livecore.models;

public class LPSpeakInviteModel {
    public String to;
    public int invite;

    public LPSpeakInviteModel(String to, int invite) {
        this.to = to;
        this.invite = invite;
    }
}
