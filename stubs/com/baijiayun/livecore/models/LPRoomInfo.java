// Stand-in for the live SDK's room information: the room's id and title in the rooms file.
package com.baijiayun.livecore.models;

public class LPRoomInfo {
    public long roomId;
    public String title;

    public LPRoomInfo(long roomId, String title) {
        this.roomId = roomId;
        this.title = title;
    }
}
