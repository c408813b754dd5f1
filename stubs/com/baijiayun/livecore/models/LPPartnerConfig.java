// Stand-in for the live SDK's partner settings of a room, read from the room's "partner" object in the rooms file.
package com.baijiayun.livecore.models;

public class LPPartnerConfig {
    public boolean enableSellLiveStudentSpeak;
    /** 0 shows the technical-support line while entering. */
    public int hideBJYSupportMessage;
    public String customerDefaultExceptionMessage;
    // EE template: 1 is the industry that may open the graphic-live tab; students' chat kept apart from others'.
    public int industryType;
    public boolean distinguishChatIdentity;
}
