/*
 * Runs the sell template's LiveShowActivity against LiveServer. Rooms are entered by join code
 * through SellRoomEntry or by sign through LiveShowSDKWithUI. Each server push is followed by
 * idling the looper before the screen is read. Many checks look at the fragment in
 * top_full_container, which holds the loading or error screen and is empty once the room shows.
 * Others drive class state, speak applies, gifts, the like button with its timer-drained heart
 * queue, and the bounds of a rising heart.
 */
package com.baijiayun.liveshow.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livecore.models.LPSignEnterRoomModel;
import com.baijiayun.liveshow.ui.error.ErrorPadFragment;
import com.baijiayun.liveshow.ui.loading.LoadingPadFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.LiveServer;
import testsupport.OpenActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.OpenActivities.idleFor;

@RunWith(RobolectricTestRunner.class)
public class LiveShowActivityTest {
    private static final String ROOM = "22120100";

    @Rule
    public final OpenActivities activities = new OpenActivities();

    private Activity host() {
        return activities.host();
    }

    /** Builds the activity that LiveShowSDKWithUI started from the host, as the system would. */
    private LiveShowActivity started(Activity host) {
        return activities.openStarted(host, LiveShowActivity.class).get();
    }

    private LiveShowActivity enterByCode(String code) {
        LiveShowActivity activity = SellRoomEntry.enter(activities, code, "Ann").get();
        // Lets the entry replies arrive before the test reads the screen.
        idleFor(100);
        return activity;
    }

    private static Fragment top(LiveShowActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.top_full_container);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void enteringByCodeReachesTheRoom() {
        LiveShowActivity activity = enterByCode("stu001");
        assertNull(top(activity));
        assertEquals("Teacher Lin", text(activity, R.id.tvPresenterName));
        // The expected count is the resource filled with the size of LiveServer's user list for
        // the room.
        assertEquals(activity.getString(R.string.live_show_online_count, LiveServer.users(ROOM).size()), text(activity, R.id.tvUserCount));
        assertEquals(String.valueOf(LiveServer.likes(ROOM)), text(activity, R.id.like_count_tv));
    }

    @Test
    public void enteringBySignReachesTheRoomAndAWrongSignShowsTheError() {
        LPUserModel user = new LPUserModel("s-9", "Bo", LPConstants.LPUserType.Student);
        Activity host = host();
        LiveShowSDKWithUI.enterRoom(host, new LPSignEnterRoomModel(22120100, user, "sign-22120100"));
        LiveShowActivity activity = started(host);
        idleFor(100);
        assertNull(top(activity));
        assertEquals("Bo", activity.getLiveShowRouterViewModel().getLiveRoom().getCurrentUser().getName());

        LiveShowSDKWithUI.enterRoom(host, new LPSignEnterRoomModel(22120100, user, "forged"));
        activity = started(host);
        idleFor(100);
        // A rejected sign leaves the error fragment on top.
        assertTrue(top(activity) instanceof ErrorPadFragment);
    }

    @Test
    public void anUnknownCodeShowsTheErrorAndRetryEntersAgain() throws Exception {
        LiveShowActivity activity = enterByCode("late01");
        assertTrue(top(activity) instanceof ErrorPadFragment);
        // The reason is the message for an unknown code, and the button offers a retry.
        assertEquals("No room has the join code late01", text(activity, R.id.fragment_error_reason));
        assertEquals(activity.getString(R.string.live_retry), text(activity, R.id.fragment_error_retry));

        String rooms = new String(Files.readAllBytes(Paths.get("stubs/rooms.json")), StandardCharsets.UTF_8);
        File file = File.createTempFile("rooms", ".json");
        // The copy of stubs/rooms.json adds late01 as a student code ahead of stu001, and
        // stub.rooms names that copy.
        Files.write(file.toPath(), rooms.replace("\"stu001\":", "\"late01\": \"student\", \"stu001\":").getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.rooms", file.getPath());
        try {
            activity.findViewById(R.id.fragment_error_retry).performClick();
            // Retry shows the loading fragment at once, and the entry completes within the idle.
            assertTrue(top(activity) instanceof LoadingPadFragment);
            idleFor(100);
            assertNull(top(activity));
        } finally {
            // Cleared even when an assertion fails, so later tests read the original rooms.
            System.clearProperty("stub.rooms");
            file.delete();
        }
    }

    @Test
    public void anEmptyNameCodeOrRoomStartsNothing() {
        Activity host = host();
        LiveShowSDKWithUI.enterRoom(host, new LPJoinCodeEnterRoomModel("stu001", ""));
        LiveShowSDKWithUI.enterRoom(host, new LPJoinCodeEnterRoomModel("", "Ann"));
        // An empty name, an empty code and a room id of 0 each start no activity.
        LiveShowSDKWithUI.enterRoom(host, new LPSignEnterRoomModel(0, new LPUserModel(), "sign-22120100"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void classStartSpeakApplyAndGiftPushedByTheServerReachTheScreen() {
        LiveShowActivity activity = enterByCode("tea001");
        View start = activity.findViewById(R.id.btnStartClass);
        // Ending the class shows the start button, and starting it hides the button again.
        LiveServer.classEnd(ROOM);
        idleFor(100);
        assertEquals(View.VISIBLE, start.getVisibility());
        LiveServer.classStart(ROOM);
        idleFor(100);
        assertEquals(View.GONE, start.getVisibility());

        LiveServer.speakApply(ROOM, "s-201");
        idleFor(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.speak_apply_number_tv).getVisibility());
        // One pending apply shows the count 1.
        assertEquals("1", text(activity, R.id.speak_apply_number_tv));

        LiveServer.gift(ROOM, "Mei", "rose");
        idleFor(100);
        ViewGroup banners = activity.findViewById(R.id.giftView);
        // The newest banner is the last child, and the effect view's tag carries the gift's image
        // path.
        assertEquals("Mei sent a gift", ((TextView) banners.getChildAt(banners.getChildCount() - 1)).getText().toString());
        assertEquals("gifts/rose.png", ((ViewGroup) activity.findViewById(R.id.dynamic_gift_effects_container)).getChildAt(0).getTag());
    }

    @Test
    public void aKickOutShowsTheErrorWhoseButtonLeaves() {
        LiveShowActivity activity = enterByCode("stu001");
        LiveServer.kickOut(ROOM, activity.getLiveShowRouterViewModel().getLiveRoom().getCurrentUser().getUserId());
        idleFor(100);
        assertTrue(top(activity) instanceof ErrorPadFragment);
        assertEquals("You were removed from the room.", text(activity, R.id.fragment_error_reason));
        assertEquals(activity.getString(R.string.live_i_know), text(activity, R.id.fragment_error_retry));
        // After a kick-out, the button carries the acknowledge text and finishes the activity
        // instead of retrying.
        activity.findViewById(R.id.fragment_error_retry).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLikeRaisesTheCountAndQueuesHeartsThatTheTimerDrains() {
        LiveShowActivity activity = enterByCode("stu001");
        ShadowChoreographer.setPaused(true); // animation frames follow the clock rather than all running at once
        int likes = Integer.parseInt(text(activity, R.id.like_count_tv));
        ViewGroup hearts = activity.findViewById(R.id.heartLayout);
        int children = hearts.getChildCount();
        activity.findViewById(R.id.like_menu_iv).performClick();
        activity.findViewById(R.id.like_menu_iv).performClick();
        idleFor(10);
        assertEquals(String.valueOf(likes + 2), text(activity, R.id.like_count_tv));
        // Both likes are counted at once, but their hearts queue: two are waiting before the timer
        // has run.
        assertEquals(2, activity.getWaitingShowLike());
        idleFor(200);
        // Within 200 ms one heart has been drawn, adding one child to the layout.
        assertEquals(1, activity.getWaitingShowLike());
        assertEquals(children + 1, hearts.getChildCount());
        idleFor(5000);
        assertEquals(0, activity.getWaitingShowLike());
        // Once the queue is empty, the timer is disposed and its reference cleared.
        assertNull(activity.getDisposableOfLikeHeart());
    }

    @Test
    public void aHeartRisesInsideItsLayout() {
        LiveShowActivity activity = enterByCode("stu001");
        ShadowChoreographer.setPaused(true); // animation frames follow the clock rather than all running at once
        ViewGroup hearts = activity.findViewById(R.id.heartLayout);
        activity.findViewById(R.id.like_menu_iv).performClick();
        // 220 ms covers the first timer tick, so the heart view exists.
        idleFor(220);
        View heart = hearts.getChildAt(hearts.getChildCount() - 1);
        float lowest = 0;
        float highest = hearts.getHeight();
        // Samples every 50 ms over 1.4 s, and each sample must lie wholly inside the layout.
        for (int t = 0; t < 1400; t += 50) {
            float x = heart.getLeft() + heart.getTranslationX();
            float y = heart.getTop() + heart.getTranslationY();
            assertTrue("x " + x, x >= 0 && x + heart.getWidth() <= hearts.getWidth());
            assertTrue("y " + y, y >= 0 && y + heart.getHeight() <= hearts.getHeight());
            lowest = Math.max(lowest, y);
            highest = Math.min(highest, y);
            idleFor(50);
        }
        // y grows downward, so lowest holds the largest y: the heart must start below the middle
        // and reach above the top quarter.
        assertTrue(lowest > hearts.getHeight() / 2f && highest < hearts.getHeight() / 4f);
    }
}
