/*
 * Drives the pad LiveRoomActivity end to end. Each test enters through LiveSDKWithUI from a host
 * activity, builds the activity the host started, and idles the looper so that LiveServer's
 * replies and pushes reach the screen. Assertions read the router view model's courseware view,
 * main video item and LiveRoom, along with the fragments in the activity's containers and the
 * latest dialog. The OpenActivities rule supplies the host and owns the rooms it opens.
 */
package com.baijiayun.live.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livecore.models.LPSignEnterRoomModel;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.livecore.wrapper.impl.LPVideoView;
import com.baijiayun.liveshow.ui.error.ErrorPadFragment;
import com.baijiayun.liveuibase.base.LiveRoomActivity;
import com.baijiayun.liveuibase.listeners.CallbackManager;
import com.baijiayun.liveuibase.ppt.PadPPTView;
import com.baijiayun.liveuibase.speaklist.Switchable;
import com.baijiayun.liveuibase.speaklist.SwitchableStatus;
import com.baijiayun.liveuibase.toolbox.lottery.LotteryAnimFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.LiveServer;
import testsupport.OpenActivities;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.OpenActivities.idleFor;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomActivityTest {
    /**
     * The id of the room that the code stu001 enters. It addresses LiveServer's pushes and is
     * expected back as class_id in page URLs.
     */
    private static final String ROOM = "22120100";
    /** Leaves the rooms at the end, so that the stand-in server's later pushes miss them. */
    @Rule
    public final OpenActivities activities = new OpenActivities();

    private Activity host() {
        return activities.host();
    }

    /** Builds the activity that LiveSDKWithUI started from the host, as the system would. */
    private ActivityController<LiveRoomActivity> started(Activity host) {
        ActivityController<LiveRoomActivity> room = activities.openStarted(host, LiveRoomActivity.class);
        // Lets the entry replies arrive so the room is ready when the test reads it.
        idleFor(100);
        return room;
    }

    private ActivityController<LiveRoomActivity> enterByCode(String code) {
        Activity host = host();
        LiveSDKWithUI.enterRoom(host, new LPJoinCodeEnterRoomModel(code, "Ann"));
        return started(host);
    }

    private static Fragment fragmentIn(LiveRoomActivity activity, int id) {
        return activity.getSupportFragmentManager().findFragmentById(id);
    }

    private static PadPPTView ppt(LiveRoomActivity activity) {
        return (PadPPTView) activity.getRouterViewModel().getPptViewData().getValue();
    }

    private static Switchable mainItem(LiveRoomActivity activity) {
        return activity.getRouterViewModel().getMainVideoItem();
    }

    @Test
    public void enteringPutsThePresentersVideoOrThePlaceholderAndTheCoursewareInTheirPlaces() {
        LiveRoomActivity activity = enterByCode("stu001").get();
        assertNull(fragmentIn(activity, R.id.activity_live_room_pad_room_error_container));
        // The main item's view must sit directly in main_video_container.
        assertSame(activity.findViewById(R.id.main_video_container), mainItem(activity).getView().getParent());
        assertEquals("Teacher Lin", ((LPVideoView) mainItem(activity).getView()).getPlaying().toString());
        assertSame(activity.findViewById(R.id.activity_live_room_pad_room_ppt_container), ppt(activity).getParent());
        // Without a partner setting, the courseware background is the blackboard colour.
        assertEquals(activity.getColor(R.color.bjy_base_blackboard), ((ColorDrawable) ppt(activity).getBackground()).getColor());

        // The other room has no teacher, and its partner sets a large-class background.
        activity = enterByCode("stu301").get();
        assertTrue(mainItem(activity).isPlaceholderItem());
        assertEquals(activity.getString(R.string.bjy_base_presenter_leave), ((TextView) mainItem(activity).getView()).getText().toString());
        assertEquals(0, ((ColorDrawable) ppt(activity).getBackground()).getColor());
    }

    @Test
    public void enteringBySignReachesTheRoomAndAWrongSignShowsTheError() {
        LPUserModel user = new LPUserModel("s-9", "Bo", LPConstants.LPUserType.Student);
        Activity host = host();
        LiveSDKWithUI.enterRoom(host, new LPSignEnterRoomModel(22120100, user, "sign-22120100"));
        LiveRoomActivity activity = started(host).get();
        assertNull(fragmentIn(activity, R.id.activity_live_room_pad_room_error_container));
        // The name shown in the room is the one carried by the user in the sign model.
        assertEquals("Bo", activity.getRouterViewModel().getLiveRoom().getCurrentUser().getName());

        // Same room and user, but a sign LiveServer rejects, so entry fails.
        LiveSDKWithUI.enterRoom(host, new LPSignEnterRoomModel(22120100, user, "forged"));
        activity = started(host).get();
        assertTrue(fragmentIn(activity, R.id.activity_live_room_pad_room_error_container) instanceof ErrorPadFragment);
        // When entry fails, no courseware view is built.
        assertNull(activity.getRouterViewModel().getPptViewData().getValue());

        // An empty name and a room id of 0 are both refused before any activity starts, so the
        // host records no started activity.
        LiveSDKWithUI.enterRoom(host, new LPJoinCodeEnterRoomModel("stu001", ""));
        LiveSDKWithUI.enterRoom(host, new LPSignEnterRoomModel(0, user, "sign-22120100"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void thePageLabelOfTheLargeCoursewareSwitchesPages() {
        LiveRoomActivity activity = enterByCode("stu001").get();
        // The page label is the courseware view's first child and reads current/total.
        TextView label = (TextView) ppt(activity).getChildAt(0);
        assertEquals("1/5", label.getText().toString());
        label.performClick();
        AlertDialog pages = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(5, pages.getListView().getAdapter().getCount());
        // Position 3 is zero-based, so choosing it shows page 4 of 5.
        pages.getListView().performItemClick(null, 3, 3);
        assertEquals("4/5", label.getText().toString());
    }

    @Test
    public void stoppingWithTheVideoOnFloatsItAndResumingPutsItBack() {
        // Overlay permission is granted, so stopping floats the video straight away. The next test
        // shows that without it a dialog asks first.
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<LiveRoomActivity> room = enterByCode("stu001");
        View video = mainItem(room.get()).getView();
        ViewGroup place = (ViewGroup) video.getParent();
        room.pause().stop();
        assertTrue(room.get().getRouterViewModel().isInPiP().getValue());
        // While the activity is stopped, the view has left its place for a parent that is still
        // shown.
        assertNotSame(place, video.getParent());
        assertTrue(((View) video.getParent()).isShown());
        room.start().resume();
        assertFalse(room.get().getRouterViewModel().isInPiP().getValue());
        // Resuming returns the view to the exact parent it had before.
        assertSame(place, video.getParent());
    }

    @Test
    public void decliningTheFloatingWindowIsRemembered() {
        ActivityController<LiveRoomActivity> room = enterByCode("stu001");
        room.pause().stop();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The negative button declines. After that, a second stop neither shows the dialog again
        // nor enters PiP.
        ask.getButton(BUTTON_NEGATIVE).performClick();
        idleFor(100);
        room.start().resume().pause().stop();
        assertFalse(ask.isShowing());
        assertFalse(room.get().getRouterViewModel().isInPiP().getValue());
    }

    @Test
    public void aCustomPageOpensWithTheClassAndUserOrGoesToTheHostsListener() {
        LiveRoomActivity activity = enterByCode("stu001").get();
        // With no host listener set, a pushed custom page opens in the activity's own dialog
        // fragment.
        LiveServer.customWebpage(ROOM, "https://example.com/quiz?step=1");
        idleFor(100);
        assertTrue(activity.getCustomWebPageDialogFragment().isAdded());
        Uri url = Uri.parse(activity.getCustomWebPageDialogFragment().requireArguments().getString("url"));
        // The page's own query parameter survives, and class_id, user_number and user_name are
        // appended to it.
        assertEquals("1", url.getQueryParameter("step"));
        assertEquals(ROOM, url.getQueryParameter("class_id"));
        assertEquals(activity.getRouterViewModel().getLiveRoom().getCurrentUser().getNumber(), url.getQueryParameter("user_number"));
        assertEquals("Ann", url.getQueryParameter("user_name"));

        List<String> opened = new ArrayList<>();
        // Once the host registers a listener, the pushed URL reaches it unchanged.
        CallbackManager.getInstance().setCustomPageListener((liveRoom, page) -> opened.add(page));
        try {
            LiveServer.customWebpage(ROOM, "https://example.com/survey");
            idleFor(100);
            assertEquals(Collections.singletonList("https://example.com/survey"), opened);
        } finally {
            // CallbackManager is a singleton, so the listener is cleared even when an assertion
            // fails, keeping it out of later tests.
            CallbackManager.getInstance().setCustomPageListener(null);
        }
    }

    @Test
    public void theEndOfTheLotteryAnimationShowsTheResult() {
        LiveRoomActivity activity = enterByCode("stu001").get();
        ShadowChoreographer.setPaused(true); // animation frames follow the clock rather than all running at once
        // The current user's id is one of the two winner ids, so the result message says the user
        // won.
        LiveServer.lottery(ROOM, "Tea set", activity.getRouterViewModel().getLiveRoom().getCurrentUser().getUserId(), "s-201");
        idleFor(100);
        // The animation fragment shows first and is gone once its animation ends within the next
        // two seconds.
        assertTrue(fragmentIn(activity, R.id.activity_live_room_lottery_pad) instanceof LotteryAnimFragment);
        idleFor(2000);
        assertNull(fragmentIn(activity, R.id.activity_live_room_lottery_pad));
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        assertEquals("Winners: Ann, Mei\nYou won!", ((TextView) result.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void thePresentersScreenShareTakesTheCoursewaresPlaceAndStoppingAsksFirst() {
        // tea001 enters as the presenter, the role whose screen share this test drives.
        LiveRoomActivity activity = enterByCode("tea001").get();
        PadPPTView ppt = ppt(activity);
        View video = mainItem(activity).getView();
        ViewGroup pptPlace = activity.findViewById(R.id.activity_live_room_pad_room_ppt_container);
        ViewGroup videoPlace = activity.findViewById(R.id.main_video_container);
        View share = activity.findViewById(R.id.bjy_base_screen_share_button);
        // Starting a share swaps the two views: the courseware moves to the main video place and
        // the video moves to the courseware place.
        share.performClick();
        idleFor(100);
        assertEquals(SwitchableStatus.MainVideo, ppt.getSwitchableStatus());
        assertSame(videoPlace, ppt.getParent());
        assertSame(pptPlace, video.getParent());

        // A second click asks before stopping. The share stays on while the dialog shows.
        share.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        LPRecorder recorder = activity.getRouterViewModel().getLiveRoom().getRecorder();
        assertTrue(recorder.isScreenSharing());
        // Confirming stops the share and swaps both views back.
        ask.getButton(BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertFalse(recorder.isScreenSharing());
        assertSame(pptPlace, ppt.getParent());
        assertSame(videoPlace, video.getParent());
        // Stopping returns the camera to its state before sharing, which was off.
        assertFalse("the camera was off before sharing", recorder.isVideoAttached());
    }
}
