// Stand-in for the live SDK's data of a chat message; a gift message has type "reward-gift".
package com.baijiayun.livecore.models;

public class LPMessageDataModel {
    public String type;
    public int isFloat;
    public String giftImg;
}
