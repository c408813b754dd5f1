/*
 * Robolectric tests that enter a room through SellRoomEntry, push class state, users, publications
 * and speak responses through LiveServer, and idle after each push before checking what follows.
 * They check the main video panel's tip and tiles, the room's recorder and player, and
 * LiveServer's speaker and apply lists. The helpers find a tile, speaker or dialog by user id or
 * fragment type: tile and speaker return null when nothing matches, and dialog throws. All tests
 * share ROOM, so any test that publishes media unpublishes it again in a finally block.
 */
package com.baijiayun.liveshow.ui.mainvideopanel;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.liveshow.ui.LiveShowActivity;
import com.baijiayun.liveshow.ui.SellRoomEntry;
import com.baijiayun.liveshow.ui.R;
import com.baijiayun.liveshow.ui.toolbox.speak.StudentSpeakMenuDialogFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;


import io.reactivex.plugins.RxJavaPlugins;
import standin.LiveServer;
import testsupport.OpenActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.OpenActivities.idleFor;

/** The main video panel as LiveShowActivity shows it, driven by the live-room stand-in's pushes. */
@RunWith(RobolectricTestRunner.class)
public class MainVideoFragmentTest {
    /**
     * The room that every LiveServer push here targets; the entry codes passed to enter are
     * separate from it.
     */
    private static final String ROOM = "22120100";

    /** Each test's rooms leave at its end, with the server's last pushes handled, so the next test starts clean. */
    @Rule
    public final OpenActivities activities = new OpenActivities();

    /**
     * JUnit runs this inside the OpenActivities rule, so the 100 ms idle happens while the test's
     * rooms are still open.
     */
    @After
    public void handleLastPushes() {
        idleFor(100);
    }

    /**
     * Enters with the given entry code and display name, then idles 200 ms so joining can finish
     * before the test inspects the room or its views.
     */
    private LiveShowActivity enter(String code, String name) {
        LiveShowActivity activity = SellRoomEntry.enter(activities, code, name).get();
        idleFor(200);
        return activity;
    }

    private static LiveRoom room(LiveShowActivity activity) {
        return activity.getLiveShowRouterViewModel().getLiveRoom();
    }

    /**
     * The tests compare this text with string resources, not literals, so they do not depend on
     * translated wording.
     */
    private static String tip(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvTip)).getText().toString();
    }

    /**
     * Scans the video layer's children, each cast to VideoContainer, for the one whose media
     * belongs to userId. Returning null lets tests assert that a tile is gone.
     */
    private static VideoContainer tile(Activity activity, String userId) {
        ViewGroup layer = activity.findViewById(R.id.videoLayer);
        for (int i = 0; i < layer.getChildCount(); i++) {
            IMediaModel media = ((VideoContainer) layer.getChildAt(i)).getMediaModel();
            // A container may hold no media model, so null is checked before the user is read.
            if (media != null && media.getUser().getUserId().equals(userId)) {
                return (VideoContainer) layer.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Null means the user is not in LiveServer's speaker list for ROOM, which the class-end and
     * close-button tests rely on.
     */
    private static IMediaModel speaker(String userId) {
        for (IMediaModel media : LiveServer.speakers(ROOM)) {
            if (media.getUser().getUserId().equals(userId)) {
                return media;
            }
        }
        return null;
    }

    /**
     * Searches only the activity's own fragment manager and returns the first fragment of the
     * type. Throwing instead of returning null makes a missing dialog fail with its class name.
     */
    private static <T extends Fragment> T dialog(LiveShowActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Sends a down and an up at the same instant and the same x, at half the view's height, so a
     * SeekBar sees a tap at x. Then it idles 100 ms for the work the tap triggers.
     */
    private static void touch(View view, float x) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
        }
        idleFor(100);
    }

    @Test
    public void theEmptyStageTipFollowsTheClassAndThePresenter() {
        // Class is ended before entering so the panel starts with the not-started tip and the
        // empty-stage icon.
        LiveServer.classEnd(ROOM);
        LiveShowActivity activity = enter("stu001", "Tipper");
        assertEquals(activity.getString(R.string.bjy_base_live_not_start), tip(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivEmptyHolderIcon).getVisibility());
        LiveServer.classStart(ROOM);
        idleFor(100);
        assertEquals(activity.getString(R.string.bjy_show_anchor_camera_close), tip(activity));
        // With class on, the teacher t-100 leaving switches the tip from camera-closed to
        // anchor-not-live.
        LiveServer.userOut(ROOM, "t-100");
        idleFor(100);
        assertEquals(activity.getString(R.string.bjy_show_anchor_not_live), tip(activity));
        // The teacher comes back before class ends, so the end tip is checked with a presenter in
        // the room.
        LiveServer.userIn(ROOM, "t-100", "Teacher Lin", "teacher");
        LiveServer.classEnd(ROOM);
        idleFor(100);
        assertEquals(activity.getString(R.string.bjy_base_live_end), tip(activity));
    }

    @Test
    public void aPushedSpeakerAddsATileAndTwoShareTheStage() {
        LiveServer.classStart(ROOM);
        LiveShowActivity activity = enter("stu001", "Viewer");
        ViewGroup layer = activity.findViewById(R.id.videoLayer);
        try {
            LiveServer.publish(ROOM, "t-100", true, true);
            idleFor(100);
            assertEquals(1, layer.getChildCount());
            // A single tile spans the whole layer.
            assertEquals(layer.getWidth(), layer.getChildAt(0).getWidth());
            LiveServer.publish(ROOM, "s-201", true, false);
            idleFor(100);
            assertEquals(2, layer.getChildCount());
            // With two tiles, each is half as wide as the layer and their left edges are half a
            // layer apart. An 800-pixel layer gives 400-wide tiles at 0 and 400.
            assertEquals(layer.getWidth() / 2, tile(activity, "t-100").getWidth());
            assertEquals(layer.getWidth() / 2, Math.abs(tile(activity, "s-201").getLeft() - tile(activity, "t-100").getLeft()));
        } finally {
            LiveServer.publish(ROOM, "t-100", false, false);
            LiveServer.publish(ROOM, "s-201", false, false);
        }
    }

    @Test
    public void theTeacherStartingClassPublishesWhatIsGrantedAndToastsWithNothing() {
        LiveServer.classEnd(ROOM);
        // Permissions are granted before entering, so no request is needed when class starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LiveShowActivity granted = enter("tea001", "Granted");
        String id = room(granted).getCurrentUser().getUserId();
        // Starting class makes the teacher publish. With both permissions granted, the recorder
        // attaches video and audio and LiveServer shows both as on.
        LiveServer.classStart(ROOM);
        idleFor(100);
        LPRecorder recorder = room(granted).getRecorder();
        assertTrue(recorder.isVideoAttached() && recorder.isAudioAttached());
        assertTrue(speaker(id).isVideoOn() && speaker(id).isAudioOn());
        // Ending class takes the teacher off the speaker list, so the second entry starts with no
        // publisher.
        LiveServer.classEnd(ROOM);
        idleFor(100);
        assertNull(speaker(id));

        // The second teacher entry has both permissions denied, so starting class makes the
        // activity request them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LiveShowActivity denied = enter("tea001", "Denied");
        LiveServer.classStart(ROOM);
        idleFor(100);
        ShadowActivity.PermissionsRequest request = shadowOf(denied).getLastRequestedPermission();
        // The last request is answered with two DENIED results, one for each permission revoked
        // above; the activity must toast and leave audio detached.
        denied.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idleFor(100);
        assertEquals(denied.getString(R.string.live_no_camera_mic_permission), ShadowToast.getTextOfLatestToast());
        assertFalse(room(denied).getRecorder().isAudioAttached());
    }

    @Test
    public void theWarmUpPlayerSeeksPausesZoomsAndRewindsAtTheEnd() {
        LiveShowActivity activity = enter("stu601", "Early");
        LPPlayer player = room(activity).getPlayer();
        SeekBar bar = activity.findViewById(R.id.cover_player_controller_seek_bar);
        // Seek bar progress runs 0 to 90. A tap at the middle of the track, between the two
        // paddings, seeks to 45.
        assertEquals(90, bar.getMax());
        // x is the left padding plus half the width inside both paddings. Width 300 with paddings
        // of 20 gives 20 + 130 = 150.
        touch(bar, bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f);
        assertEquals(45, player.getCurrentPositionOfRtmpStream(LiveServer.WARMING_UP));

        View playState = activity.findViewById(R.id.cover_player_controller_image_view_play_state);
        // The first click pauses, so 3 s of idling leaves the position at 45. The second click
        // resumes, and 2 s later it reads 47.
        playState.performClick();
        idleFor(3000);
        assertEquals(45, player.getCurrentPositionOfRtmpStream(LiveServer.WARMING_UP));
        playState.performClick();
        idleFor(2000);
        assertEquals(47, player.getCurrentPositionOfRtmpStream(LiveServer.WARMING_UP));

        // A tap at the far right end seeks to the end. The player then reports 0 and the
        // play-state button is selected.
        touch(bar, bar.getWidth());
        assertEquals(0, player.getCurrentPositionOfRtmpStream(LiveServer.WARMING_UP));
        assertTrue(playState.isSelected());

        // The zoom button requests landscape orientation.
        activity.findViewById(R.id.cover_player_controller_image_view_play_zoom).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void theStudentVideoMenuClosesTheStudentsMedia() {
        LiveServer.classStart(ROOM);
        LiveShowActivity teacher = enter("tea001", "Closer");
        try {
            LiveServer.publish(ROOM, "s-201", true, true);
            idleFor(100);
            // As teacher, clicking the student's tile opens the student video menu. Its close
            // button must take the student off LiveServer's speakers and remove the tile.
            tile(teacher, "s-201").performClick();
            idleFor(100);
            dialog(teacher, StudentVideoMenuDialogFragment.class).requireView().findViewById(R.id.student_video_menu_close_button).performClick();
            idleFor(100);
            assertNull(speaker("s-201"));
            assertNull(tile(teacher, "s-201"));
        } finally {
            LiveServer.publish(ROOM, "s-201", false, false);
        }
    }

    @Test
    public void theSpeakMenuAppliesWithAudioOnlyAndAnAgreedApplyPublishesIt() {
        LiveServer.classStart(ROOM);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LiveShowActivity student = enter("stu001", "Asker");
        String id = room(student).getCurrentUser().getUserId();
        // The speak button opens the student speak menu. Choosing audio sends an apply, which
        // LiveServer then lists under the student's id.
        student.findViewById(R.id.call_manage_ic).performClick();
        idleFor(100);
        dialog(student, StudentSpeakMenuDialogFragment.class).requireView().findViewById(R.id.speak_menu_audio_button).performClick();
        idleFor(100);
        assertTrue(LiveServer.applies(ROOM).stream().anyMatch(apply -> apply.getUser().getUserId().equals(id)));

        // Agreeing to the apply publishes the student with audio on and video off, matching the
        // audio choice, and the speak message changes to the speaking text.
        LiveServer.speakResponse(ROOM, id, true);
        idleFor(100);
        assertNotNull(speaker(id));
        assertTrue(speaker(id).isAudioOn());
        assertFalse(speaker(id).isVideoOn());
        assertEquals(student.getString(R.string.bjy_show_speak_apply_speaking),
                ((TextView) student.findViewById(R.id.speakMessage)).getText().toString());
    }

    @Test
    public void aSpeakerPushedWhileThePanelsViewIsGoneShowsWhenItComesBack() {
        LiveServer.classStart(ROOM);
        LiveShowActivity activity = enter("stu001", "Away");
        // The panel is the fragment held in mainVideoContainer.
        Fragment panel = activity.getSupportFragmentManager().findFragmentById(R.id.mainVideoContainer);
        List<Throwable> errors = new ArrayList<>();
        // RxJava errors raised while pushes are handled are collected here, so the test can assert
        // none happened while the view was gone.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            LiveServer.publish(ROOM, "s-201", true, true);
            idleFor(100);
            // Detaching destroys the fragment's view but keeps the fragment, so t-100 is published
            // while the panel has no view. Attaching recreates the view, and both tiles must
            // appear.
            activity.getSupportFragmentManager().beginTransaction().detach(panel).commitNow();
            LiveServer.publish(ROOM, "t-100", true, true);
            idleFor(100);
            activity.getSupportFragmentManager().beginTransaction().attach(panel).commitNow();
            idleFor(100);
            assertEquals(new ArrayList<>(), errors);
            assertNotNull(tile(activity, "t-100"));
            assertNotNull(tile(activity, "s-201"));
        } finally {
            // Passing null restores RxJava's default error handling for later tests.
            RxJavaPlugins.setErrorHandler(null);
            LiveServer.publish(ROOM, "t-100", false, false);
            LiveServer.publish(ROOM, "s-201", false, false);
        }
    }
}
