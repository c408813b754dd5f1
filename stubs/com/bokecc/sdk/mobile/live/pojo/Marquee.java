// Stand-in for the outside live-class SDK: the text that runs across a replay (the viewer's name).
package com.bokecc.sdk.mobile.live.pojo;

public class Marquee {
    public final String text;

    public Marquee(String text) {
        this.text = text;
    }
}
