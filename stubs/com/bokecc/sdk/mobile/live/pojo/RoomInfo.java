// Stand-in for the outside live-class SDK: the room that a login entered.
package com.bokecc.sdk.mobile.live.pojo;

public class RoomInfo {
    public final String id;
    public final String name;

    public RoomInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
