package com.baijiayun.bjyrtcengine;

import java.util.Locale;

/**
 * One encoder setting: a resolution with its frame rate and bit rate. Ordered by pixel count.
 */
public class VideoBaseProps implements Comparable<VideoBaseProps> {
    public final VideoResolution resolution;
    /**
     * frameRate and bitRate can change; call updateProps afterwards, or toString keeps the old
     * values.
     */
    public int frameRate;
    public int bitRate;
    private String description;

    public VideoBaseProps(VideoResolution resolution, int frameRate, int bitRate) {
        this.resolution = resolution;
        this.frameRate = frameRate;
        this.bitRate = bitRate;
        updateProps();
    }

    /**
     * Recomputes what is derived from the frame rate and bit rate.
     */
    public void updateProps() {
        // E.g. 1280x720 at 15 fps and 1000 gives "1280x720@15fps 1000kbps"; Locale.US keeps ASCII
        // digits.
        description = String.format(Locale.US, "%dx%d@%dfps %dkbps", resolution.width, resolution.height, frameRate, bitRate);
    }

    @Override
    public int compareTo(VideoBaseProps other) {
        // Equal pixel counts compare as 0 even when shapes differ, e.g. 1280x720 and 720x1280.
        return Integer.compare(resolution.pixels, other.resolution.pixels);
    }

    @Override
    public String toString() {
        return description;
    }

    public static class VideoResolution {
        public final int width;
        public final int height;
        public final int pixels;

        public VideoResolution(int width, int height) {
            this.width = width;
            this.height = height;
            this.pixels = width * height;
        }
    }
}
