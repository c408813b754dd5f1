/*
 * Tests how VideoEncConfig picks an encoder size, through a subclass whose list holds 1280x720,
 * 320x240 and 640x480 in that unsorted order. The first test traces selection: the default is the
 * smallest, an exact match wins, otherwise the largest size that fits inside the request,
 * otherwise the smallest. The second updates the rates of one size in place.
 */
package com.baijiayun.bjyrtcengine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VideoEncConfigTest {
    private static VideoEncConfig config() {
        return new VideoEncConfig() {
            @Override
            protected void initSupportedVideoPropList() {
                lstVideoProps.add(new VideoBaseProps(new VideoBaseProps.VideoResolution(1280, 720), 15, 1200));
                lstVideoProps.add(new VideoBaseProps(new VideoBaseProps.VideoResolution(320, 240), 15, 200));
                lstVideoProps.add(new VideoBaseProps(new VideoBaseProps.VideoResolution(640, 480), 15, 500));
            }
        };
    }

    @Test
    public void choosesTheExactSizeElseTheLargestThatFitsElseTheSmallest() {
        VideoEncConfig config = config();
        assertEquals(320, config.getSelectedVideoProp().resolution.width);
        config.selectVideoByResolution(640, 480);
        assertEquals(640, config.getSelectedVideoProp().resolution.width);
        // For 1000x600, 1280x720 is too large and 640x480 fits, so 640 is chosen.
        config.selectVideoByResolution(1000, 600);
        assertEquals(640, config.getSelectedVideoProp().resolution.width);
        config.selectVideoByResolution(1920, 1080);
        assertEquals(1280, config.getSelectedVideoProp().resolution.width);
        // 160x120 fits no size, so the smallest, 320x240, is chosen. getVideoProp falls back the
        // same way for 999x999.
        config.selectVideoByResolution(160, 120);
        assertEquals(320, config.getSelectedVideoProp().resolution.width);
        assertEquals(320, config.getVideoProp(999, 999).resolution.width);
    }

    @Test
    public void updatesRatesOfTheNamedSize() {
        VideoEncConfig config = config();
        // A bit rate of 0 leaves 500 unchanged, while a frame rate of 2 is raised to
        // MIN_FRAME_RATE.
        config.updateVideoPropByName(640, 480, 0, 2, 1);
        VideoBaseProps props = config.getVideoProp(640, 480);
        assertEquals(500, props.bitRate);
        assertEquals(VideoEncConfig.MIN_FRAME_RATE, props.frameRate);
        config.updateVideoPropByName(640, 480, 800, 30, 1);
        // props is the object the config holds, so the second update shows through it.
        assertEquals(800, props.bitRate);
        assertEquals(30, props.frameRate);
    }
}
