// Stand-in for the live SDK's room information: the room's id and title in the rooms file, and its "roomInfo" object
// there: the real-time engine type and the custom decoration.
package com.baijiayun.livecore.models;

public class LPRoomInfo {
    public long roomId;
    public String title;
    public int webRTCType;
    public CustomDecorate customDecorate;

    public static class CustomDecorate {
        public String bgImg;
    }
}
