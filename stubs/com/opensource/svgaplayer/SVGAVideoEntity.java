// Stand-in for the SVGA player's parsed animation: its frame count and rate.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final int frames;
    private final int fps;

    public SVGAVideoEntity(int frames, int fps) {
        this.frames = frames;
        this.fps = fps;
    }

    public long getDurationMillis() {
        return frames * 1000L / fps;
    }
}
