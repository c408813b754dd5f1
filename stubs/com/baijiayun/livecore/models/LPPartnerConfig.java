// Stand-in for the live SDK's partner settings of a room, read from the room's "partner" object in the rooms file.
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.context.LPConstants;

public class LPPartnerConfig {
    public boolean enableSellLiveStudentSpeak;
    /** 0 shows the technical-support line while entering. */
    public int hideBJYSupportMessage;
    public String customerDefaultExceptionMessage;
    // Settings: 1 lets the teacher publish red packets; the most speakers; the highest video definition offered
    public int enableRedPacket;
    public int liveMaxSpeakers;
    public LPConstants.LPResolutionType maxVideoDefinition = LPConstants.LPResolutionType.HIGH;
}
