// Stand-in for the live SDK's room information, read from the room's "roomInfo" object in the rooms file: the
// real-time engine type and the custom decoration.
package com.baijiayun.livecore.models;

public class LPRoomInfo {
    public int webRTCType;
    public CustomDecorate customDecorate;

    public static class CustomDecorate {
        public String bgImg;
    }
}
