/*
 * Sends real requests through an OkHttp client carrying HeaderInterceptor to a MockWebServer and
 * reads what arrived. The first test checks that a version header set by the caller is replaced,
 * and that VERSION-CODE and User-Agent are set. The second edits the app's manifest metadata
 * through Robolectric to show that an empty version is sent when the value is absent or the
 * metadata is null.
 */
package com.baijiayun.livecore.network.retrofit.interceptor;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeaderInterceptorTest {
    @Test
    public void replacesTheVersionHeadersOnEveryRequest() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse());
            server.start();
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new HeaderInterceptor(RuntimeEnvironment.getApplication())).build();
            client.newCall(new Request.Builder().url(server.url("/room")).header("version", "old").build()).execute().close();
            RecordedRequest request = server.takeRequest();
            // The interceptor overwrites the caller's "old" value rather than adding a second
            // version header.
            assertEquals("4.0.0", request.getHeader("version"));
            assertEquals("20230918", request.getHeader("VERSION-CODE"));
            // Only the User-Agent's ending is asserted: a bar followed by the version.
            assertTrue(request.getHeader("User-Agent").endsWith("|4.0.0"));
        }
    }

    @Test
    public void aManifestWithoutTheVersionSendsItEmpty() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package info Robolectric returns here is the live copy, so an interceptor built
        // afterwards reads the changed metadata.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData = new Bundle();
        assertEquals("", versionSentBy(new HeaderInterceptor(app)));
        // A null metadata bundle must also yield an empty header rather than a failed request.
        info.metaData = null;
        assertEquals("", versionSentBy(new HeaderInterceptor(app)));
    }

    private static String versionSentBy(HeaderInterceptor interceptor) throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse());
            server.start();
            new OkHttpClient.Builder().addInterceptor(interceptor).build()
                    .newCall(new Request.Builder().url(server.url("/room")).build()).execute().close();
            // Each call gets its own server, which try-with-resources shuts down after the header
            // is read.
            return server.takeRequest().getHeader("version");
        }
    }
}
