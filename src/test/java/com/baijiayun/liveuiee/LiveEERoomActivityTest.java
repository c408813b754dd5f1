package com.baijiayun.liveuiee;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livecore.models.LPSignEnterRoomModel;
import com.baijiayun.liveshow.ui.error.ErrorPadFragment;
import com.baijiayun.liveuibase.speaklist.SwitchableStatus;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import standin.LiveServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveEERoomActivityTest {
    private static final String ROOM = "40010300";
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        LiveServer.classEnd(ROOM);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static LiveEERoomActivity started(Activity host) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        LiveEERoomActivity activity = Robolectric.buildActivity(LiveEERoomActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static LiveEERoomActivity enterByCode(String code) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LiveEESDKWithUI.enterRoom(host, new LPJoinCodeEnterRoomModel(code, "Ann"));
        return started(host);
    }

    private static Fragment in(LiveEERoomActivity activity, int container) {
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    private static LiveEEPPTView ppt(LiveEERoomActivity activity) {
        return (LiveEEPPTView) activity.getRouterViewModel().getPptViewData().getValue();
    }

    private static String timer(LiveEERoomActivity activity) {
        return ((TextView) activity.findViewById(R.id.main_video_time_tv)).getText().toString();
    }

    @Test
    public void enteringByCodeOrSignReachesTheRoomAndAnUnknownCodeShowsTheError() {
        LiveEERoomActivity activity = enterByCode("eestu1");
        assertNull(in(activity, R.id.ee_top_container));
        assertTrue(in(activity, R.id.ee_main_video_container) instanceof LiveEEMainVideoFragment);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LPUserModel user = new LPUserModel("s-9", "Bo", LPConstants.LPUserType.Student);
        LiveEESDKWithUI.enterRoom(host, new LPSignEnterRoomModel(40010300, user, "sign-40010300"));
        activity = started(host);
        assertNull(in(activity, R.id.ee_top_container));
        assertEquals("Bo", activity.getRouterViewModel().getLiveRoom().getCurrentUser().getName());

        activity = enterByCode("nope01");
        assertTrue(in(activity, R.id.ee_top_container) instanceof ErrorPadFragment);
        assertNull(in(activity, R.id.ee_interactive_container));
    }

    @Test
    public void theTimerShowsNotStartedThenTheElapsedTimeThenEndedAndHidesForTheWarmUpVideo() {
        LiveEERoomActivity activity = enterByCode("eestu1");
        assertEquals(activity.getString(R.string.bjy_base_live_not_start), timer(activity));

        LiveServer.classStart(ROOM);
        idle();
        clock.triggerActions();
        idle();
        assertEquals("00:00:00", timer(activity));
        clock.advanceTimeBy(3725, TimeUnit.SECONDS);
        idle();
        assertEquals("01:02:05", timer(activity));

        LiveServer.classEnd(ROOM);
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        idle();
        assertEquals(activity.getString(R.string.bjy_base_live_end), timer(activity));

        View timer = activity.findViewById(R.id.main_video_time_tv);
        LiveServer.warmingUpVideo(ROOM, true);
        idle();
        assertEquals(View.GONE, timer.getVisibility());
        LiveServer.classStart(ROOM);
        idle();
        assertEquals(View.VISIBLE, timer.getVisibility());
        LiveServer.warmingUpVideo(ROOM, false);
    }


    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    private static void choose(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = dialog.findViewById(android.R.id.content);
        clickText(content, text);
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

}
