// Stand-in for the live SDK's partner settings of a room, read from the room's "partner" object in the rooms file.
package com.baijiayun.livecore.models;

public class LPPartnerConfig {
    public boolean enableSellLiveStudentSpeak;
    /** 0 shows the technical-support line while entering. */
    public int hideBJYSupportMessage;
    public String customerDefaultExceptionMessage;
    // Shop: the partner's name for products, and whether an explained product first shows as a large card.
    public String productCustomRename;
    public boolean enableLiveSellrecommendProductPopup;
}
