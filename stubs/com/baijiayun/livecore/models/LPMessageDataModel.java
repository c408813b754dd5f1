// Stand-in for the live SDK's data of a chat message; a gift message has type "reward-gift" and the gift's name and picture.
package com.baijiayun.livecore.models;

public class LPMessageDataModel {
    public String type;
    public int isFloat;
    public String giftImg;
    public String giftName;
    /** The amount of a cash reward. */
    public String price;
}
