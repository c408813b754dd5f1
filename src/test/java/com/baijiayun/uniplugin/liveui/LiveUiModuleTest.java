/*
 * Robolectric tests of LiveUiModule, the uni-app plugin module that opens room screens from a join
 * code or from a room id, signature and user JSON. setUp gives the module a UniSDKInstance built
 * on a host activity. The helpers then take the intent that host was asked to start and check its
 * target class and the entry model in its "code" or "sign" extra. Other tests cover malformed ids,
 * a null user, a context that isn't an Activity, and a share listener relayed to the JS callback.
 */
package com.baijiayun.uniplugin.liveui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.baijiayun.groupclassui.InteractiveClassActivity;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livecore.models.LPSignEnterRoomModel;
import com.baijiayun.liveshow.ui.LiveShowActivity;
import com.baijiayun.liveshow.ui.R;
import com.baijiayun.liveuibase.base.LiveRoomActivity;
import com.baijiayun.liveuibase.listeners.CallbackManager;
import com.baijiayun.liveuiee.LiveEERoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

import testsupport.OpenActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveUiModuleTest {
    /**
     * assertSign expects this userId, name and Teacher type; group 2 comes back in the share
     * payload.
     */
    private static final String USER = "{\"userId\":\"u9\",\"name\":\"Bea\",\"type\":\"Teacher\",\"group\":2}";
    private Activity host;
    private LiveUiModule module;

    @Rule
    public final OpenActivities activities = new OpenActivities();

    @Before
    public void setUp() {
        host = activities.host();
        module = new LiveUiModule();
        // Built on the host activity, so started screens land in the host's start queue for the
        // helpers to read.
        module.mUniSDKInstance = new UniSDKInstance(host);
    }

    @After
    public void tearDown() {
        // The share listener is global, so it is cleared before the next test runs.
        CallbackManager.getInstance().setSimpleShareListener(null);
    }

    private Intent started(Class<?> screen) {
        // Each call consumes one start request; a missing one fails here rather than with a
        // NullPointerException below.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void assertCode(Class<?> screen, String code) {
        // The code model travels as a serializable extra under "code", with the join code and user
        // name given to the module.
        LPJoinCodeEnterRoomModel model = (LPJoinCodeEnterRoomModel) started(screen).getSerializableExtra("code");
        assertEquals(code, model.joinCode);
        assertEquals("Ann", model.userName);
    }

    private void assertSign(Class<?> screen, long roomId) {
        // The room id string arrives parsed into a long, and the signature and user fields are
        // carried over unchanged.
        LPSignEnterRoomModel model = (LPSignEnterRoomModel) started(screen).getSerializableExtra("sign");
        assertEquals(roomId, model.roomId);
        assertEquals("sign-" + roomId, model.sign);
        assertEquals("u9", model.user.userId);
        assertEquals("Bea", model.user.name);
        assertEquals(LPConstants.LPUserType.Teacher, model.user.type);
    }

    @Test
    public void eachTemplateByCodeOpensItsRoomWithTheCode() {
        // Three templates pass a join-code model; the professional template passes the code as a
        // plain "joinCode" string instead.
        module.startLiveSellTemplateWithCode("stu401", "Ann");
        assertCode(LiveShowActivity.class, "stu401");
        module.startLiveEETemplateWithCode("eestu1", "Ann");
        assertCode(LiveEERoomActivity.class, "eestu1");
        module.startLiveTripleTemplateWithCode("stu501", "Ann");
        assertCode(LiveRoomActivity.class, "stu501");
        module.startProfessionalLiveTemplateWithCode("stu001", "Ann");
        assertEquals("stu001", started(InteractiveClassActivity.class).getStringExtra("joinCode"));
    }

    @Test
    public void eachTemplateBySignOpensItsRoomAsTheGivenUser() {
        module.startLiveSellTemplateWithSign("40070300", "sign-40070300", JSONObject.parseObject(USER));
        assertSign(LiveShowActivity.class, 40070300);
        module.startLiveEETemplateWithSign("40010300", "sign-40010300", JSONObject.parseObject(USER));
        assertSign(LiveEERoomActivity.class, 40010300);
        module.startLiveTripleTemplateWithSign("22120300", "sign-22120300", JSONObject.parseObject(USER));
        assertSign(LiveRoomActivity.class, 22120300);
        // The professional template passes the room id as a long "roomId" extra rather than a sign
        // model.
        module.startProfessionalLiveTemplateWithSign("22120100", "sign-22120100", JSONObject.parseObject(USER));
        assertEquals(22120100, started(InteractiveClassActivity.class).getLongExtra("roomId", 0));
    }

    @Test
    public void aBadRoomIdOrUserThrowsAndAPageThatIsNoActivityOpensNothing() {
        // A non-numeric or null room id throws NumberFormatException and a null user throws
        // NullPointerException; none of these calls starts a screen.
        assertThrows(NumberFormatException.class, () -> module.startLiveSellTemplateWithSign("room-4007", "sign", JSONObject.parseObject(USER)));
        assertThrows(NumberFormatException.class, () -> module.startProfessionalLiveTemplateWithSign(null, "sign", JSONObject.parseObject(USER)));
        assertThrows(NullPointerException.class, () -> module.startLiveEETemplateWithSign("40010300", "sign-40010300", null));
        assertNull(shadowOf(host).getNextStartedActivity());

        // On an application context none of these calls throws, even with a bad id and null user,
        // nothing is started and no share listener is registered.
        module.mUniSDKInstance = new UniSDKInstance(RuntimeEnvironment.getApplication());
        module.startLiveTripleTemplateWithCode("stu501", "Ann");
        module.startLiveSellTemplateWithSign("room-4007", "sign", null);
        module.setSimpleShareListener(new Recorder());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(CallbackManager.getInstance().getSimpleShareListener());
    }

    @Test
    public void theSettingsShareAnswersTheRegisteredCallbackEachTime() {
        Recorder callback = new Recorder();
        // The listener is registered before the room opens; each share click in settings must
        // reach it.
        module.setSimpleShareListener(callback);
        module.startLiveSellTemplateWithSign("40070300", "sign-40070300", JSONObject.parseObject(USER));
        LiveShowActivity room = activities.open(LiveShowActivity.class, started(LiveShowActivity.class)).get();
        // Settings are opened and shared twice, so the callback must stay alive across calls.
        for (int i = 0; i < 2; i++) {
            idle();
            room.findViewById(R.id.menu_iv).performClick();
            idle();
            ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("setting")).requireView()
                    .findViewById(R.id.share_social_iv).performClick();
        }
        assertEquals(2, callback.kept.size());
        // The payload carries roomId as a long and the group from USER.
        assertEquals(40070300L, callback.kept.get(1).get("roomId"));
        assertEquals(2, callback.kept.get(1).get("group"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Collects the kept-alive payloads; a plain invoke fails the test, because a callback given to
     * invoke would not be called again.
     */
    private static class Recorder implements UniJSCallback {
        final List<Map<?, ?>> kept = new ArrayList<>();

        @Override
        public void invoke(Object data) {
            throw new AssertionError("the share callback is kept alive");
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            kept.add((Map<?, ?>) data);
        }
    }
}
