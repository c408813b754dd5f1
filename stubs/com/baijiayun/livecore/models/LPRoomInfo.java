// Stand-in for the live SDK's room info: the room's id and title from the rooms file.
package com.baijiayun.livecore.models;

public class LPRoomInfo {
    public final long roomId;
    public final String title;

    public LPRoomInfo(long roomId, String title) {
        this.roomId = roomId;
        this.title = title;
    }
}
