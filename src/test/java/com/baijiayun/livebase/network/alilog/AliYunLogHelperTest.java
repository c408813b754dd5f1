/*
 * Tests the log-reporting singleton against a MockWebServer. RxJava's computation scheduler is
 * replaced by a TestScheduler, so the upload timer moves only when the test advances it, and the
 * main looper is idled after each advance. Each request is awaited together with its reply, which
 * the helper handles on the main looper. The tests cover the thirty-second batch, level filtering,
 * a tick during an upload, a saved crash file and a non-HTTP address.
 */
package com.baijiayun.livebase.network.alilog;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AliYunLogHelperTest {
    private final MockWebServer server = new MockWebServer();
    private final TestScheduler clock = new TestScheduler();
    private final AliYunLogHelper helper = AliYunLogHelper.getInstance();

    @Before
    public void setUp() throws Exception {
        // Installed before any setConfig call in the tests, so schedulers requested after this
        // point come from clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        server.start();
    }

    /** The singleton outlives a test: flush what it still holds, then turn reporting off. */
    @After
    public void tearDown() throws Exception {
        // A reply is queued in case onDestroy flushes remaining logs. If a request does arrive,
        // its reply is awaited before the address is cleared.
        server.enqueue(new MockResponse());
        helper.setConfig(baseUrl(), 1, false);
        helper.onDestroy();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        if (server.takeRequest(2, TimeUnit.SECONDS) != null) {
            awaitReply();
        }
        helper.setConfig("", 1, false);
        // Restores RxJava's default schedulers for the tests that follow.
        RxJavaPlugins.reset();
        server.shutdown();
    }

    private String baseUrl() {
        // Strips the trailing slash of the server's root URL, so the helper's paths join without a
        // double slash.
        return server.url("").toString().replaceAll("/$", "");
    }

    /** The reply swaps the lists on the main looper. */
    private static void awaitReply() throws InterruptedException {
        // Polls up to 500 times at 10 ms, about 5 s, until the reply posts work to the main
        // looper, then runs that work.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONArray nextBatch() throws Exception {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        awaitReply();
        String body = request.getBody().readUtf8();
        assertEquals("/logstores/live-log/track", request.getPath());
        // The raw-size header must equal the recorded body size.
        assertEquals(String.valueOf(request.getBodySize()), request.getHeader("x-log-bodyrawsize"));
        return JSON.parseObject(body).getJSONArray("__logs__");
    }

    @Test
    public void sendsTheBatchEveryThirtySecondsAndDropsLogsBelowTheLevel() throws Exception {
        server.enqueue(new MockResponse());
        helper.setConfig(baseUrl(), 1, false);
        helper.setCode("stu001");
        helper.addVerboseLog("too fine");
        helper.addDebugLog("joined");
        helper.addErrorLog("failed");
        // At 29 s nothing has been sent. The thirtieth second triggers the upload.
        clock.advanceTimeBy(29, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.getRequestCount());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        JSONArray logs = nextBatch();
        // The verbose log is below level 1 and dropped, leaving the debug and error logs in that
        // order.
        assertEquals(2, logs.size());
        JSONObject error = logs.getJSONObject(1);
        assertEquals("failed", error.getString("msg"));
        assertEquals("stu001", error.getString("code"));
        // Each log carries the join code from setCode and a type label for its level.
        assertEquals("错误日志", error.getString("info_type"));
    }

    @Test
    public void aTickDuringAnUploadSendsNothingAndTheLogsOfThatTimeGoInTheNextBatch() throws Exception {
        // The first reply's headers are delayed 500 ms, keeping that upload in flight while the
        // second tick fires.
        server.enqueue(new MockResponse().setHeadersDelay(500, TimeUnit.MILLISECONDS));
        server.enqueue(new MockResponse());
        helper.setConfig(baseUrl(), 1, false);
        helper.addDebugLog("first");
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // Waiting for the first request ensures "second" is logged after the first batch has left.
        server.takeRequest(5, TimeUnit.SECONDS);
        helper.addDebugLog("second");
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        awaitReply();
        // The third tick, after the reply, sends only "second": "first" went in the earlier batch,
        // and the tick during the upload sent nothing.
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        JSONArray logs = nextBatch();
        assertEquals(1, logs.size());
        assertEquals("second", logs.getJSONObject(0).getString("msg"));
    }

    @Test
    public void aCrashFileIsSentAtTheNextStartWithTheSavedAddress() throws Exception {
        server.enqueue(new MockResponse());
        helper.setDefaultConfig(RuntimeEnvironment.getApplication(), false);
        // setConfig records the address. The later setDefaultConfig, acting as the next start,
        // finds the crash file and sends it there.
        helper.setConfig(baseUrl(), 1, false);
        File crash = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "bjy_crash.txt");
        Files.write(crash.toPath(), "NullPointerException at line 3".getBytes());
        helper.setDefaultConfig(RuntimeEnvironment.getApplication(), false);
        // The file's text is sent with a trailing newline, and the file is deleted once sent.
        assertEquals("NullPointerException at line 3\n", nextBatch().getJSONObject(0).getString("msg"));
        assertEquals(false, crash.exists());
    }

    @Test
    public void nothingIsSentWithoutAnHttpAddress() throws Exception {
        // With a non-HTTP address, neither onDestroy's flush nor 60 s of ticks reaches the server.
        helper.setConfig("ftp://127.0.0.1", 1, false);
        helper.addErrorLog("failed");
        helper.onDestroy();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.takeRequest(200, TimeUnit.MILLISECONDS));
    }
}
