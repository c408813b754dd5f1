/*
 * Tests that VideoPlayerModule turns each start call into the right activity intent. Each test
 * gives the module a UniSDKInstance wrapped around a Robolectric host activity, then reads the
 * intents that the host's shadow recorded. setUp also writes a downloads index under the app's
 * files directory, which the local-start calls look up. The last test swaps in the application
 * context and expects no start at all.
 */
package com.baijiayun.uniplugin.liveui;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.baijiayun.videoplayer.ui.activity.PBRoomActivity;
import com.baijiayun.videoplayer.ui.activity.VideoPlayActivity;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import io.dcloud.feature.uniapp.common.UniSDKInstance;

import testsupport.OpenActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerModuleTest {
    /**
     * A new host and module are built for every test, and the rule closes the host afterwards, so
     * no recorded intents carry over between tests.
     */
    private Activity host;
    private VideoPlayerModule module;

    @Rule
    public final OpenActivities activities = new OpenActivities();

    @Before
    public void setUp() throws Exception {
        host = activities.host();
        module = new VideoPlayerModule();
        // The module takes its context from this instance; the last test shows that only an
        // activity context leads to a start.
        module.mUniSDKInstance = new UniSDKInstance(host);
        File folder = new File(host.getFilesDir(), "download");
        folder.mkdirs();
        // Tab-separated records, one per line. The first column matches the id given to
        // startLocalVideo ("501" gives lesson.mp4). The second and third columns must both match
        // the room and session given to startLocalPlayback ("9001" and "77" give class.signal).
        Files.write(new File(folder, "downloads.txt").toPath(),
                "501\t0\t0\tlesson.mp4\t\n0\t9001\t77\tclass.mp4\tclass.signal\n".getBytes());
    }

    /**
     * Pops the next recorded intent, so each call consumes one start, and checks which screen it
     * targets.
     */
    private Intent started(Class<?> screen) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * session_id "55" and clipedVersion 0 come back as the pb_room_session_id and pb_room_version
     * extras. userName shows up inside the VideoPlayerConfig extra.
     */
    private static JSONObject config() {
        return JSONObject.parseObject("{\"session_id\":\"55\",\"clipedVersion\":0,\"userName\":\"amy\"}");
    }

    @Test
    public void videoOnlineAndDownloaded() {
        module.startVideo("123", "tok", config());
        Intent online = started(VideoPlayActivity.class);
        // The default is true, so this passes only when the extra is really present and false.
        assertFalse(online.getBooleanExtra("isOffline", true));
        // The string id "123" arrives as a long extra.
        assertEquals(123L, online.getLongExtra("videoId", 0));
        assertEquals("tok", online.getStringExtra("token"));
        assertEquals("amy", ((VideoPlayerConfig) online.getSerializableExtra("videoPlayerConfig")).get("userName"));

        module.startLocalVideo("501", config());
        Intent offline = started(VideoPlayActivity.class);
        assertTrue(offline.getBooleanExtra("isOffline", false));
        assertTrue(offline.getSerializableExtra("videoDownloadModel").toString().endsWith("download/lesson.mp4"));

        module.startLocalVideo("502", config());
        // 502 has no record in the index, so nothing is started.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void playbackWithAndWithoutConfig() {
        module.startPlayback("9001", "tok", config());
        Intent withConfig = started(PBRoomActivity.class);
        assertEquals("9001", withConfig.getStringExtra("pb_room_id"));
        assertEquals("55", withConfig.getStringExtra("pb_room_session_id"));
        // The -1 default proves that a version of 0 was put, not merely missing.
        assertEquals(0, withConfig.getIntExtra("pb_room_version", -1));

        // A blank session id, with no clipedVersion given, leaves out both room extras.
        module.startPlayback("9001", "tok", JSONObject.parseObject("{\"session_id\":\"\"}"));
        Intent blank = started(PBRoomActivity.class);
        assertFalse(blank.hasExtra("pb_room_session_id"));
        assertFalse(blank.hasExtra("pb_room_version"));

        module.startPlayback("9001", "tok", null);
        // A null config sends no config extra, unlike mixed playback below.
        assertFalse(started(PBRoomActivity.class).hasExtra("videoPlayerConfig"));
    }

    @Test
    public void downloadedPlaybackNeedsTheRoomAndSession() {
        module.startLocalPlayback("9001", "77", config());
        Intent intent = started(PBRoomActivity.class);
        assertTrue(intent.getBooleanExtra("isOffline", false));
        assertTrue(intent.getSerializableExtra("signalDownloadModel").toString().endsWith("class.signal"));
        assertEquals("55", intent.getStringExtra("pb_room_session_id"));

        // The room matches but session 78 does not, so nothing starts.
        module.startLocalPlayback("9001", "78", config());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void mixedPlaybackAlwaysSendsAConfig() {
        module.startMixedPlayback("m1", "tok");
        Intent intent = started(PBRoomActivity.class);
        assertTrue(intent.getBooleanExtra("pb_room_is_mixed", false));
        assertEquals("m1", intent.getStringExtra("pb_room_mixed_id"));
        // Mixed playback has no config argument, yet it still attaches an empty VideoPlayerConfig.
        assertTrue(((VideoPlayerConfig) intent.getSerializableExtra("videoPlayerConfig")).isEmpty());
    }

    @Test
    public void aContextThatIsNoActivityIsIgnored() {
        // The application's own shadow would record a start if the module made one.
        module.mUniSDKInstance = new UniSDKInstance(RuntimeEnvironment.getApplication());
        module.startPlayback("9001", "tok", null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
