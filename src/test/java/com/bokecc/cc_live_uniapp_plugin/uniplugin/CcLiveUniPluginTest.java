/*
 * Tests that CcLiveUniPlugin logs in or opens downloads, starts the matching demo activity and
 * answers its JS callback with a JSON code. The callback records each answer's code in call order,
 * so one list shows both what was answered and in what sequence. Permissions are granted up front,
 * or denied by answering the pending request. Starts are read only after the main looper has run.
 * A final test checks that the app proxy hands the application to the demo layer.
 */
package com.bokecc.cc_live_uniapp_plugin.uniplugin;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bokecc.dwlivedemo.DWApplication;
import com.bokecc.dwlivedemo.activity.DownloadListActivity;
import com.bokecc.dwlivedemo.activity.LivePlayActivity;
import com.bokecc.dwlivedemo.activity.ReplayPlayActivity;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniSDKInstance;
import testsupport.OpenActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CcLiveUniPluginTest {
    /**
     * Granting these five lets the login and download calls get past the permission step in these
     * tests.
     */
    private static final String[] LIVE_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Codes of all callback answers, in the order they arrived.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final UniJSCallback callback = new UniJSCallback() {
        @Override
        public void invoke(Object data) {
            // The cast means the plugin must answer with a JSON string; any other payload type
            // fails the test here.
            codes.add(JSON.parseObject((String) data).getIntValue("code"));
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            // Answers kept alive are counted the same way as one-shot answers.
            invoke(data);
        }
    };
    private Activity activity;
    private CcLiveUniPlugin module;

    @Rule
    public final OpenActivities activities = new OpenActivities();

    @Before
    public void setUp() {
        activity = activities.host();
        module = new CcLiveUniPlugin();
        module.mUniSDKInstance = new UniSDKInstance(activity);
    }

    private static JSONObject login(String password, String recordId) {
        // "clay-300" and "rec-302" are the values these tests expect to succeed, while "wrong" and
        // "rec-999" are expected to fail. A null recordId is still put in as a key.
        return JSON.parseObject("{\"roomId\":\"30050200\",\"accountId\":\"acc-300\",\"userName\":\"amy\"}")
                .fluentPut("password", password).fluentPut("recordId", recordId);
    }

    private Intent started() {
        // Runs tasks posted to the main thread first, so a start made after an asynchronous answer
        // is recorded. Gives null when nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private void grant() {
        // Grants on the application, whose permission state the self-permission checks read.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(LIVE_PERMISSIONS);
    }

    @Test
    public void loginLiveOpensThePlayer() {
        grant();
        module.loginLive(login("clay-300", null), callback);
        assertEquals(LivePlayActivity.class.getName(), started().getComponent().getClassName());
        // Exactly one answer, code 200, for the successful login.
        assertEquals(List.of(200), codes);
    }

    @Test
    public void loginReplayOpensTheRecord() {
        grant();
        module.loginReplay(login("clay-300", "rec-302"), callback);
        Intent intent = started();
        assertEquals(ReplayPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("rec-302", intent.getStringExtra("recordId"));
        assertEquals(List.of(200), codes);
    }

    @Test
    public void enterLocalReplayOpensTheDownloads() {
        grant();
        // An empty parameter object is enough to open the downloads screen.
        module.enterLocalReplay(new JSONObject(), callback);
        assertEquals(DownloadListActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(List.of(200), codes);
    }

    @Test
    public void failedLoginsAnswerTheErrorCode() {
        grant();
        module.loginLive(login("wrong", null), callback);
        module.loginReplay(login("clay-300", "rec-999"), callback);
        // Neither failed call starts anything, and the codes keep the call order.
        assertNull(started());
        assertEquals(List.of(ErrorCode.WRONG_PASSWORD.getCode(), ErrorCode.RECORD_NOT_FOUND.getCode()), codes);
    }

    @Test
    public void missingParametersAnswerMinusOne() {
        // No permissions are granted here, yet both calls answer -1 without any permission result
        // being given.
        module.loginLive(login("clay-300", null).fluentRemove("userName"), callback);
        module.loginReplay(login("clay-300", null), callback);
        assertEquals(List.of(-1, -1), codes);
    }

    @Test
    public void deniedPermissionsAnswerMinusTen() {
        // Without a grant, the call starts a permission request instead of the player, and deny()
        // consumes it before the next call.
        module.loginLive(login("clay-300", null), callback);
        deny();
        module.enterLocalReplay(new JSONObject(), callback);
        deny();
        // Once both requests are denied, no player or list screen follows.
        assertNull(started());
        assertEquals(List.of(-10, -10), codes);
    }

    /** Answers the pending permission request as the framework does when the user denies it. */
    private void deny() {
        // The permission request is recorded as a started intent that carries the names of the
        // permissions asked for.
        Intent request = started();
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // One denied result per requested name, matching the arrays that the result contract pairs
        // up.
        int[] results = new int[names.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    @Test
    public void appHookInitialisesTheDemoLayer() {
        Application application = RuntimeEnvironment.getApplication();
        // onCreate is expected to hand this very application to the demo layer's singleton.
        new CcLiveAppProxy().onCreate(application);
        assertSame(application, DWApplication.getInstance().getApplication());
    }
}
