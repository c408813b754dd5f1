/*
 * Holds a list of supported video encoding presets and tracks which one is selected. Subclasses
 * fill lstVideoProps in initSupportedVideoPropList, which the constructor calls before sorting the
 * list and selecting its first entry. The lookup methods then choose or return entries by
 * resolution and fall back to that first entry, while updateVideoPropByName edits a matching
 * preset in place.
 */
package com.baijiayun.bjyrtcengine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class VideoEncConfig {
    public static final int MIN_FRAME_RATE = 5;
    private static final String TAG = "VideoEncConfig";
    protected List<VideoBaseProps> lstVideoProps = new ArrayList<>();
    protected VideoBaseProps selectedProp;

    protected abstract void initSupportedVideoPropList();

    public VideoEncConfig() {
        // initSupportedVideoPropList must leave lstVideoProps non-empty, because get(0) below
        // throws on an empty list; the null fallback applies only when the first element is itself
        // null.
        initSupportedVideoPropList();
        Collections.sort(this.lstVideoProps);
        printSupportedVideoProps();
        this.selectedProp = this.lstVideoProps.get(0);
        if (this.selectedProp == null) {
            this.selectedProp = new VideoBaseProps(new VideoBaseProps.VideoResolution(320, 240), 15, 100);
        }
    }

    public void printSupportedVideoProps() {
        LogUtil.i(TAG, "Supported video configuration: ");
        for (VideoBaseProps v : this.lstVideoProps) {
            LogUtil.i(TAG, v.toString());
        }
    }

    public boolean selectVideoByResolution(int width, int height) {
        boolean succeed = false;
        Iterator<VideoBaseProps> it = this.lstVideoProps.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            VideoBaseProps v = it.next();
            if (v.resolution.width == width && v.resolution.height == height) {
                this.selectedProp = v;
                succeed = true;
                break;
            }
        }
        if (!succeed) {
            // No exact match: take the last entry not exceeding the requested pixel count
            int pixels = width * height;
            // The walk stops at the first entry larger than the request, so it depends on the sort
            // order: with 320x240, 640x480 and 1280x720 in that order, a request for 800x600
            // (480000 pixels) selects 640x480.
            for (VideoBaseProps v : this.lstVideoProps) {
                if (v.resolution.pixels <= pixels) {
                    this.selectedProp = v;
                    succeed = true;
                } else {
                    break;
                }
            }
        }
        // When even the first entry is larger than the request, the first entry is selected; the
        // method returns true in every case.
        if (!succeed) {
            this.selectedProp = this.lstVideoProps.get(0);
        }
        return true;
    }

    public VideoBaseProps getSelectedVideoProp() {
        return this.selectedProp;
    }

    public VideoBaseProps getVideoProp(int width, int height) {
        for (VideoBaseProps v : this.lstVideoProps) {
            if (v.resolution.width == width && v.resolution.height == height) {
                return v;
            }
        }
        // An unmatched size returns the first entry without changing the selection.
        return this.lstVideoProps.get(0);
    }

    public void updateVideoPropByName(int width, int height, int bitRate, int maxRate, int minRate) {
        // Only the first entry with the exact width and height is updated; with no match nothing
        // changes and nothing is logged.
        for (VideoBaseProps videoBaseProps : this.lstVideoProps) {
            if (videoBaseProps.resolution.width == width && videoBaseProps.resolution.height == height) {
                // A bitRate of 0 or less keeps the current bit rate. The frame rate takes maxRate
                // with a floor of 5, and minRate is unused.
                videoBaseProps.bitRate = bitRate <= 0 ? videoBaseProps.bitRate : bitRate;
                videoBaseProps.frameRate = Math.max(maxRate, MIN_FRAME_RATE);
                videoBaseProps.updateProps();
                LogUtil.i(TAG, "Video param updated: " + videoBaseProps);
                return;
            }
        }
    }
}
