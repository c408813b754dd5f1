// Stand-in for the outside live-class SDK: the viewer that a login made.
package com.bokecc.sdk.mobile.live.pojo;

public class Viewer {
    public final String name;
    public final String groupId;

    public Viewer(String name, String groupId) {
        this.name = name;
        this.groupId = groupId;
    }
}
