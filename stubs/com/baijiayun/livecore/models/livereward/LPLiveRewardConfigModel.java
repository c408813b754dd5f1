// Stand-in for the live SDK's gift: a gift setting of the room (the "reward"."gifts" list of the rooms file) or a gift sent.
package com.baijiayun.livecore.models.livereward;

public class LPLiveRewardConfigModel {
    public String name;
    public String imgUrl;
    /** An animation, played when it ends with "svga". */
    public String giftUrl;
    public boolean isFloat;
    public boolean isShow = true;
    public String sendUserName;
    /** 0 for cash, 1 for a gift. */
    public int type;
    /** Yuan. */
    public float price;

    public LPLiveRewardConfigModel() {
    }

    public LPLiveRewardConfigModel(String imgUrl, boolean isFloat, String sendUserName) {
        this.imgUrl = imgUrl;
        this.isFloat = isFloat;
        this.sendUserName = sendUserName;
    }

    public LPLiveRewardConfigModel(String name, String imgUrl, int type) {
        this.name = name;
        this.imgUrl = imgUrl;
        this.type = type;
    }
}
