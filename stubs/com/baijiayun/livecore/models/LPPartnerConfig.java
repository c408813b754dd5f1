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
    // Triple template: the large-class background image, and the custom web page's size (width, height) and
    // position (x, y), as parts of the room screen, in landscape and portrait.
    public String largeClassLiveBackgroundUrl;
    public float[] liveCustomWebpageSize = {0.5f, 0.6f};
    public float[] liveCustomWebpagePosition = {0.25f, 0.2f};
    public float[] liveCustomWebpageSizePortrait = {0.9f, 0.5f};
    public float[] liveCustomWebpagePositionPortrait = {0.05f, 0.25f};
    // Main video panel: the mix template that the presenter asks for.
    public String liveDefaultMixTemplate;
    // Shop: the partner's name for products, and whether an explained product first shows as a large card.
    public String productCustomRename;
    public boolean enableLiveSellrecommendProductPopup;
    // EE template: 1 is the industry that may open the graphic-live tab; students' chat kept apart from others'.
    public int industryType;
    public boolean distinguishChatIdentity;
}
