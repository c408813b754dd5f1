/*
 * Robolectric tests of the EE room screen cover entry by code or signature, the class timer, the
 * placeholder shown when the presenter leaves, and the courseware view's full-screen and
 * large-screen switches. They also cover chat filtering and the menu a tap on the courseware
 * opens. setUp replaces RxJava's computation scheduler with a TestScheduler, so timer ticks happen
 * only on clock.triggerActions or advanceTimeBy, and tearDown restores it. The main looper is
 * idled separately for UI posts. Each test begins with the class ended in ROOM, and rooms open
 * through LiveEESDKWithUI.enterRoom on a host activity, whose start request is then launched as
 * the activity.
 */
package com.baijiayun.liveuiee;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livecore.models.LPSignEnterRoomModel;
import com.baijiayun.liveshow.ui.error.ErrorPadFragment;
import com.baijiayun.liveuibase.speaklist.SwitchableStatus;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import standin.LiveServer;
import testsupport.OpenActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveEERoomActivityTest {
    private static final String ROOM = "40010300";
    /**
     * Virtual clock: time moves only when a test advances it, so the timer text can be checked at
     * exact elapsed seconds.
     */
    private final TestScheduler clock = new TestScheduler();

    @Rule
    public final OpenActivities activities = new OpenActivities();

    @Before
    public void setUp() {
        // Every later lookup of the computation scheduler returns clock, so this must run before
        // any room starts an interval.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // No class runs when a test begins, whatever earlier tests left behind.
        LiveServer.classEnd(ROOM);
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so other test classes see real time again.
        RxJavaPlugins.reset();
    }

    /**
     * 400 ms of main-looper time is enough for the room's posts and for tap handling in these
     * tests.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * Launches the room activity from the host's start request and idles so its fragments attach
     * before use.
     */
    private LiveEERoomActivity started(Activity host) {
        LiveEERoomActivity activity = activities.openStarted(host, LiveEERoomActivity.class).get();
        idle();
        return activity;
    }

    /**
     * Enters with a join-code model under one user name, then launches the requested room.
     */
    private LiveEERoomActivity enterByCode(String code) {
        Activity host = activities.host();
        LiveEESDKWithUI.enterRoom(host, new LPJoinCodeEnterRoomModel(code, "Ann"));
        return started(host);
    }

    /**
     * Null when nothing is in the container, which the error and success checks rely on.
     */
    private static Fragment in(LiveEERoomActivity activity, int container) {
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    /**
     * The router holds the courseware view; the cast fails if another view type is stored.
     */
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
        assertTrue(in(activity, R.id.ee_interactive_container) instanceof LiveEEInteractiveFragment);

        Activity host = activities.host();
        LPUserModel user = new LPUserModel("s-9", "Bo", LPConstants.LPUserType.Student);
        // Entry by signature keeps the given user, whose name reads back from the room.
        LiveEESDKWithUI.enterRoom(host, new LPSignEnterRoomModel(40010300, user, "sign-40010300"));
        activity = started(host);
        assertNull(in(activity, R.id.ee_top_container));
        assertEquals("Bo", activity.getRouterViewModel().getLiveRoom().getCurrentUser().getName());

        // An unknown code puts the error pad on top and never creates the interactive fragment.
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
        // triggerActions runs the tasks due at the current virtual time, so the first tick prints
        // 00:00:00.
        clock.triggerActions();
        idle();
        assertEquals("00:00:00", timer(activity));
        // 3725 s is 1 h 2 min 5 s, shown as "01:02:05".
        clock.advanceTimeBy(3725, TimeUnit.SECONDS);
        idle();
        assertEquals("01:02:05", timer(activity));

        LiveServer.classEnd(ROOM);
        // The ended label appears only after the next 5 s of virtual time lets a tick pass.
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        idle();
        assertEquals(activity.getString(R.string.bjy_base_live_end), timer(activity));

        View timer = activity.findViewById(R.id.main_video_time_tv);
        // A warm-up video hides the timer and starting the class shows it again; warm-up is
        // switched off at the end so later tests don't inherit it.
        LiveServer.warmingUpVideo(ROOM, true);
        idle();
        assertEquals(View.GONE, timer.getVisibility());
        LiveServer.classStart(ROOM);
        idle();
        assertEquals(View.VISIBLE, timer.getVisibility());
        LiveServer.warmingUpVideo(ROOM, false);
    }

    @Test
    public void whenThePresenterLeavesTheMainSlotThePlaceholderSaysSo() {
        LiveEERoomActivity activity = enterByCode("eestu1");
        ViewGroup main = activity.findViewById(R.id.main_video_container);
        try {
            // Removing user t-500 leaves a single placeholder TextView in the main slot and marks
            // the main video item as a placeholder; the user is added back in finally.
            LiveServer.userOut(ROOM, "t-500");
            idle();
            assertEquals(1, main.getChildCount());
            assertEquals(activity.getString(R.string.bjy_base_presenter_leave), ((TextView) main.getChildAt(0)).getText().toString());
            assertTrue(activity.getRouterViewModel().getMainVideoItem().isPlaceholderItem());
        } finally {
            LiveServer.userIn(ROOM, "t-500", "Teacher Qian", "teacher");
        }
    }

    @Test
    public void aFullScreenSwitchHidesTheTabsAndTheTabInUseComesBackAfter() {
        LiveEERoomActivity activity = enterByCode("eestu1");
        TabLayout tabs = activity.findViewById(R.id.bjy_base_interactive_tabs);
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.bjy_base_interactive_pager);
        // Tab 1 is selected first so the test can see that leaving full screen brings back the tab
        // in use.
        pager.setCurrentItem(1);
        LiveEEPPTView ppt = ppt(activity);

        // Full screen hides the tabs, moves the pager to tab 0 and reparents the courseware into
        // the full-screen container; leaving restores tab 1 and the courseware container.
        ppt.switchToFullScreen(true);
        assertEquals(View.GONE, tabs.getVisibility());
        assertEquals(0, pager.getCurrentItem());
        assertSame(activity.findViewById(R.id.ee_full_screen_container), ppt.getParent());

        ppt.switchToFullScreen(false);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(1, pager.getCurrentItem());
        assertSame(activity.findViewById(R.id.bjy_ee_ppt_container), ppt.getParent());
    }

    @Test
    public void aStudentOfARoomThatKeepsChatIdentitiesApartSeesOnlyTheTeachersAndOwnMessages() {
        LiveEERoomActivity student = enterByCode("eestu1");
        LiveEERoomActivity assistant = enterByCode("eeast1");
        TabLayout tabs = student.findViewById(R.id.bjy_base_interactive_tabs);
        // The student's room shows three tabs, with chat at 1 and graphic live at 2.
        assertEquals(3, tabs.getTabCount());
        assertEquals(student.getString(R.string.bjy_base_tab_chat), tabs.getTabAt(1).getText().toString());
        assertEquals(student.getString(R.string.bjy_base_tab_graphic_live), tabs.getTabAt(2).getText().toString());

        // The teacher, another student and this student each send one message: the student lists
        // 2, the teacher's and its own, while the assistant lists all 3.
        LiveServer.message(ROOM, "t-500", "Welcome");
        LiveServer.message(ROOM, "s-502", "Hi all");
        student.getRouterViewModel().getLiveRoom().getChatVM().sendMessage("Hello");
        idle();
        RecyclerView studentChat = student.findViewById(R.id.recyclerView);
        RecyclerView assistantChat = assistant.findViewById(R.id.recyclerView);
        assertEquals(2, studentChat.getAdapter().getItemCount());
        assertEquals(3, assistantChat.getAdapter().getItemCount());
    }

    private static void tap(View view) {
        // A down then an up 50 ms later at the same point makes one tap; idling lets the view's
        // tap handling run.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    /** Picks the item or the button with this text in the dialog on top. */
    private static void choose(String text) {
        // List items are tried before the buttons; an item click does not idle afterwards, a
        // button click does, and with no match an AssertionError is thrown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = list(dialog.getWindow().getDecorView());
        for (int i = 0; items != null && i < items.getCount(); i++) {
            if (text.contentEquals((CharSequence) items.getItemAtPosition(i))) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            if (text.contentEquals(dialog.getButton(which).getText())) {
                dialog.getButton(which).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no choice " + text);
    }

    /**
     * Depth-first, it returns the first ListView in the tree or null when there is none.
     */
    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aCoursewareTapOutOfTheLargeScreenOpensItsMenuWhoseLargeScreenChoiceReachesTheRouter() {
        LiveEERoomActivity activity = enterByCode("eetea1");
        RouterViewModel router = activity.getRouterViewModel();
        LiveEEPPTView ppt = ppt(activity);
        // While the courseware sits in its own slot a tap opens no dialog.
        tap(ppt);
        assertNull(ShadowDialog.getLatestDialog());

        // replaceVideoSync swaps the courseware into the main video slot, giving it MainVideo
        // status, and a tap there opens the menu.
        ppt.replaceVideoSync(router.getMainVideoItem());
        assertEquals(SwitchableStatus.MainVideo, ppt.getSwitchableStatus());
        tap(ppt);
        choose(activity.getString(R.string.live_max_screen));
        // Choosing large screen sends the courseware on switch2MaxScreen, sets its status to
        // MaxScreen, keeps it in the courseware container and gives the main video item MainVideo
        // status.
        assertSame(ppt, router.getSwitch2MaxScreen().getValue());
        assertEquals(SwitchableStatus.MaxScreen, ppt.getSwitchableStatus());
        assertSame(activity.findViewById(R.id.bjy_ee_ppt_container), ppt.getParent());
        assertEquals(SwitchableStatus.MainVideo, router.getMainVideoItem().getSwitchableStatus());
    }

    @Test
    public void anAdminIsAskedWhetherTheSwitchReachesEveryoneAndGrantsOrWithdrawsTheCoursewareAuthorisation() {
        // The class is started before the teacher enters.
        LiveServer.classStart(ROOM);
        LiveEERoomActivity activity = enterByCode("eetea1");
        LiveRoom room = activity.getRouterViewModel().getLiveRoom();
        LiveEEPPTView ppt = ppt(activity);
        ppt.replaceVideoSync(activity.getRouterViewModel().getMainVideoItem());

        tap(ppt);
        // Granting courseware authorisation applies at once; withdrawing asks again, and
        // authorisation holds until the second dialog's cancel choice.
        choose(activity.getString(R.string.live_h5_ppt_auth));
        assertTrue(room.hasH5PPTAuth());
        tap(ppt);
        choose(activity.getString(R.string.live_h5_ppt_auth_cancel));
        assertTrue(room.hasH5PPTAuth());
        choose(activity.getString(R.string.live_ppt_auth_cancel));
        assertFalse(room.hasH5PPTAuth());

        // Large screen first asks a follow-up question; the status stays MainVideo until the
        // local-switch choice makes it MaxScreen.
        tap(ppt);
        choose(activity.getString(R.string.live_max_screen));
        assertEquals(SwitchableStatus.MainVideo, ppt.getSwitchableStatus());
        choose(activity.getString(R.string.live_pad_switch_local));
        assertEquals(SwitchableStatus.MaxScreen, ppt.getSwitchableStatus());
    }
}
