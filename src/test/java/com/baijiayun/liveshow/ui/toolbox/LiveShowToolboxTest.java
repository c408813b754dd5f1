/*
 * Robolectric tests drive the live-sell room screen through its settings dialog, red-packet
 * window, lottery, speak invite and full-screen switch, entering as a teacher, student or
 * assistant by join code. Most tests enter through SellRoomEntry on the OpenActivities rule and
 * then advance the main looper with idle, so that posted UI work runs before each assertion.
 * Settings are reached by clicking the menu button and then looking up the DialogFragment tagged
 * "setting". Small helpers read its grids by child index and by child text. Room events such as
 * joins, publishes, lotteries and invites are pushed through LiveServer for ROOM, and tests that
 * add users to the room remove them again in finally blocks.
 */
package com.baijiayun.liveshow.ui.toolbox;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.baijiayun.livebase.context.LPConstants.LPResolutionType;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPRedPacketModel;
import com.baijiayun.liveshow.ui.LiveShowActivity;
import com.baijiayun.liveshow.ui.SellRoomEntry;
import com.baijiayun.liveshow.ui.R;
import com.baijiayun.liveshow.ui.base.LiveShowRouterViewModel;
import com.baijiayun.liveshow.ui.view.clearscreen.ClearScreenLayout;
import com.baijiayun.liveuibase.listeners.CallbackManager;
import com.baijiayun.liveuibase.toolbox.redpacket.RedPacketPublishWindow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.LiveServer;
import testsupport.OpenActivities;

import static com.baijiayun.liveuibase.utils.DefinitionUtilsKt.getResolutionList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveShowToolboxTest {
    /**
     * Room that the join codes used here lead into, as the expected share id ROOM + "/0" shows;
     * server events are sent to it.
     */
    private static final String ROOM = "40070300";

    /**
     * idleFor moves the looper's clock forward and runs each task due within that span, so delayed
     * work such as the lottery countdown also fires here.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Entry, hosts and opened room screens all go through this rule.
     */
    @Rule
    public final OpenActivities activities = new OpenActivities();

    /**
     * get() yields the entered activity, and the 100 ms idle lets its setup posts run before the
     * test touches any view.
     */
    private LiveShowActivity enter(String code) {
        LiveShowActivity activity = SellRoomEntry.enter(activities, code, "Ann").get();
        idle(100);
        return activity;
    }

    /** The menu button opens the settings; returns their content. */
    private static View settings(LiveShowActivity activity) {
        // The dialog is committed asynchronously, so the 10 ms idle must come before the lookup;
        // with no "setting" fragment the cast value is null and requireView's call throws.
        activity.findViewById(R.id.menu_iv).performClick();
        idle(10);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("setting")).requireView();
    }

    /**
     * True only while the "setting" fragment exists and its dialog is showing; tests use it to
     * check that actions opening other windows close the settings first.
     */
    private static boolean settingsShown(LiveShowActivity activity) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("setting");
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
    }

    /**
     * Indexes follow the container's layout order, for example definition_container child 0 is
     * "Smooth"; a child that is no TextView fails the cast.
     */
    private static TextView item(View settings, int grid, int index) {
        return (TextView) ((ViewGroup) settings.findViewById(grid)).getChildAt(index);
    }

    /**
     * Marks the view pressed before clicking, as a real touch would; the switch tests use this
     * rather than a bare performClick.
     */
    private static void press(View settings, int id) {
        View view = settings.findViewById(id);
        view.setPressed(true);
        view.performClick();
    }

    /**
     * Only direct TextView children are read, in order, so non-text children never shift the
     * compared list.
     */
    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                texts.add(((TextView) group.getChildAt(i)).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void aTeachersSettingsSetDefinitionCameraAndEffectsAndOpenTheRedPacket() {
        LiveShowActivity activity = enter("tea401");
        LiveShowRouterViewModel router = activity.getLiveShowRouterViewModel();
        // The recorder's video is attached before settings open, since the definition and camera
        // checks below read the recorder.
        router.getLiveRoom().getRecorder().attachVideo();
        View settings = settings(activity);
        // Three definitions are offered with the first selected; clicking index 2 sets the
        // recorder to _720 and moves the selection off index 0.
        assertEquals(Arrays.asList("Smooth", "Standard", "720p"), texts(settings.findViewById(R.id.definition_container)));
        assertTrue(item(settings, R.id.definition_container, 0).isSelected());
        item(settings, R.id.definition_container, 2).performClick();
        assertEquals(LPResolutionType._720, router.getLiveRoom().getRecorder().getVideoDefinition());
        assertTrue(item(settings, R.id.definition_container, 2).isSelected() && !item(settings, R.id.definition_container, 0).isSelected());

        // Choosing the back camera makes getCameraOrientation false; a teacher gets neither the
        // CDN line choice nor the clear-screen switch.
        settings.findViewById(R.id.back_camera_button).performClick();
        assertFalse(router.getLiveRoom().getRecorder().getCameraOrientation());
        assertTrue(settings.findViewById(R.id.back_camera_button).isSelected());
        assertEquals(View.GONE, settings.findViewById(R.id.switch_cdn_container).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.clear_screen_switch).getVisibility());

        // Turning effects off clears the router flag and reports it in a toast.
        settings.findViewById(R.id.effect_switch).performClick();
        assertFalse(router.getShowSpecialEffects());
        assertEquals("Special effects are off", ShadowToast.getTextOfLatestToast());

        // The red-packet button closes settings and puts the publish window first in the toolbox
        // window layer.
        settings.findViewById(R.id.red_packet_iv).performClick();
        idle(10);
        assertFalse(settingsShown(activity));
        assertTrue(((ViewGroup) activity.findViewById(R.id.live_show_toolbox_window_layer)).getChildAt(0) instanceof RedPacketPublishWindow);
    }

    @Test
    public void theTeachersRedPacketIsPublishedThroughTheRoomWhenEachPacketHoldsAPoint() {
        LiveShowActivity activity = enter("tea401");
        LiveShowActivity student = enter("stu401");
        // Emitting on showRedPacketWindow opens the publish window directly, without the settings
        // dialog.
        activity.getLiveShowRouterViewModel().getShowRedPacketWindow().setValue(kotlin.Unit.INSTANCE);
        ViewGroup layer = activity.findViewById(R.id.live_show_toolbox_window_layer);
        View window = layer.getChildAt(0);
        ((TextView) window.findViewById(R.id.red_packet_amount_et)).setText("5");
        ((TextView) window.findViewById(R.id.red_packet_count_et)).setText("8");
        window.findViewById(R.id.red_packet_publish_tv).performClick();
        // 5 points over 8 packets leaves under one point each (5 < 8), so publishing is refused
        // and the student's router stays null.
        assertEquals("Give each packet at least one point", ShadowToast.getTextOfLatestToast());
        assertNull(student.getLiveShowRouterViewModel().getShowRedPacketFragment().getValue());

        ((TextView) window.findViewById(R.id.red_packet_amount_et)).setText("100");
        ViewGroup times = window.findViewById(R.id.red_packet_time_container);
        assertEquals(Arrays.asList("10s", "20s", "30s"), texts(times));
        times.getChildAt(1).performClick();
        window.findViewById(R.id.red_packet_publish_tv).performClick();
        idle(10);
        LPRedPacketModel packet = student.getLiveShowRouterViewModel().getShowRedPacketFragment().getValue().getSecond();
        assertEquals(Arrays.asList(100, 8, 20), Arrays.asList(packet.amount, packet.count, packet.duration));
        assertEquals(0, layer.getChildCount());
    }

    @Test
    public void aStudentsSettingsSwitchTheLineReportShareAndClearTheScreen() {
        LiveShowActivity activity = enter("stu401");
        LiveShowRouterViewModel router = activity.getLiveShowRouterViewModel();
        View settings = settings(activity);
        // A student cannot change definition or camera and has no mic switch or red-packet group;
        // the two CDN lines are offered instead.
        assertFalse(item(settings, R.id.definition_container, 0).isEnabled());
        assertFalse(settings.findViewById(R.id.front_camera_button).isEnabled());
        assertEquals(View.GONE, settings.findViewById(R.id.mic_switch).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.read_packet_group).getVisibility());
        assertEquals(Arrays.asList("Line 1 (main)", "Line 2 (backup)"), texts(settings.findViewById(R.id.switch_cdn_container)));
        // Picking child 1 sets the mix-stream CDN index to 1, confirmed by a toast.
        item(settings, R.id.switch_cdn_container, 1).performClick();
        assertEquals(1, router.getLiveRoom().getPlayer().getCdnIndexOfMixStream());
        assertEquals("Line switched", ShadowToast.getTextOfLatestToast());

        List<Object> reports = new ArrayList<>();
        // observeForever records every emission, so the size shows the report click emits exactly
        // once.
        router.getAction2Report().observeForever(reports::add);
        settings.findViewById(R.id.report_iv).performClick();
        assertEquals(1, reports.size());

        List<String> shared = new ArrayList<>();
        // With a share listener registered, the share goes to it with room id and group, here ROOM
        // and 0; it is cleared in finally so the next share sees none.
        CallbackManager.getInstance().setSimpleShareListener((roomId, group) -> shared.add(roomId + "/" + group));
        try {
            settings(activity).findViewById(R.id.share_social_iv).performClick();
        } finally {
            CallbackManager.getInstance().setSimpleShareListener(null);
        }
        assertEquals(Arrays.asList(ROOM + "/0"), shared);
        // With no listener, the share starts a chooser whose wrapped EXTRA_INTENT carries the
        // room's title and ROOM as text.
        settings(activity).findViewById(R.id.share_social_iv).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Summer fruit market, live room " + ROOM,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // The clear-screen switch closes settings, marks the ClearScreenLayout cleared and shows
        // the exit label.
        settings(activity).findViewById(R.id.clear_screen_switch).performClick();
        idle(10);
        assertFalse(settingsShown(activity));
        assertTrue(((ClearScreenLayout) activity.findViewById(R.id.clearScreenContainer)).getCleared());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exitClearedTv).getVisibility());
    }

    @Test
    public void anAssistantsCameraAndMicrophoneSwitchesTurnTheLocalMediaOnAndOff() {
        LiveShowActivity activity = enter("ast401");
        LiveShowRouterViewModel router = activity.getLiveShowRouterViewModel();
        View settings = settings(activity);
        Switch mic = settings.findViewById(R.id.mic_switch);
        // For an assistant the mic switch starts enabled and off; pressing it turns audio on and
        // sets notifyLocalVideoChanged to true.
        assertTrue(mic.isEnabled() && !mic.isChecked());
        press(settings, R.id.mic_switch);
        assertTrue(router.isAudioOn());
        assertEquals(true, router.getNotifyLocalVideoChanged().getValue());

        // Emitting settingCameraAndMicStatus after attaching video makes the settings re-read the
        // state, so the camera switch shows on; pressing it detaches video and clears the flag.
        router.getLiveRoom().getRecorder().attachVideo();
        router.setVideoOn(true);
        router.getSettingCameraAndMicStatus().setValue(kotlin.Unit.INSTANCE);
        assertTrue(((Switch) settings.findViewById(R.id.camera_switch)).isChecked());
        press(settings, R.id.camera_switch);
        assertFalse(router.isVideoOn() || router.getLiveRoom().getRecorder().isVideoAttached());
        assertEquals(false, router.getNotifyLocalVideoChanged().getValue());
    }

    @Test
    public void theMicrophoneRefusedOnAFullStageLeavesTheCameraSwitchOn() {
        LiveShowActivity activity = enter("ast401");
        LiveShowRouterViewModel router = activity.getLiveShowRouterViewModel();
        router.getLiveRoom().getRecorder().attachVideo();
        View settings = settings(activity);
        // Six more users join and publish both audio and video, so the assistant's mic request is
        // refused: the mic switch stays off and the camera switch stays on.
        for (int i = 0; i < 6; i++) {
            LiveServer.userIn(ROOM, "full-" + i, "Guest", "student");
            LiveServer.publish(ROOM, "full-" + i, true, true);
        }
        try {
            press(settings, R.id.mic_switch);
            assertFalse(((Switch) settings.findViewById(R.id.mic_switch)).isChecked());
            assertTrue(((Switch) settings.findViewById(R.id.camera_switch)).isChecked());
        } finally {
            // The guests are unpublished and removed even if an assertion fails, leaving the room
            // as it was.
            for (int i = 0; i < 6; i++) {
                LiveServer.publish(ROOM, "full-" + i, false, false);
                LiveServer.userOut(ROOM, "full-" + i);
            }
        }
    }

    @Test
    public void unbindingTheRewardPhoneAsksFirst() {
        LiveShowActivity activity = enter("stu401");
        LiveShowRouterViewModel router = activity.getLiveShowRouterViewModel();
        // Saving a token and phone enables the unbind button; the click only opens a confirm
        // dialog, so the token survives until confirmed.
        router.saveRewardConfig("token-1", "13800000000");
        TextView unbind = settings(activity).findViewById(R.id.unbind_phone_tv);
        assertTrue(unbind.isEnabled());
        unbind.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("token-1", router.getRewardToken());
        // After confirming, token plus phone joined give "", so both are empty strings, and the
        // unbind button turns disabled.
        clickText(confirm.getWindow().getDecorView(), "解除");
        assertFalse(confirm.isShowing());
        assertEquals("", router.getRewardToken() + router.getRewardPhone());
        assertFalse(unbind.isEnabled());
    }

    /**
     * Depth-first walk that clicks every TextView whose text equals the given text; it does not
     * stop at the first match and does nothing when none matches.
     */
    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void aLotteryByCommandShowsItsBubbleAndAPushedResultShowsTheWinners() {
        LiveShowActivity activity = enter("stu401");
        String me = activity.getLiveShowRouterViewModel().getLiveRoom().getCurrentUser().getUserId();
        View bubble = activity.findViewById(R.id.lottery_container);
        // A command lottery for a keyword and 3 seconds shows its bubble with both in the first
        // text; after 3000 ms of idling the bubble hides.
        LiveServer.commandLottery(ROOM, "fresh fruit", 3);
        idle(10);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals("Lottery: send “fresh fruit” in the chat · 3s", texts((ViewGroup) bubble).get(0));
        idle(3000);
        assertEquals(View.GONE, bubble.getVisibility());

        // A pushed result naming the current user among the winners shows the won prize and lists
        // winners one per line; the close button removes the result fragment.
        LiveServer.lottery(ROOM, "a melon", "s-402", me);
        idle(10);
        assertEquals("You won a melon!", ((TextView) activity.findViewById(R.id.lottery_result_tv)).getText().toString());
        assertEquals("Lei\nAnn", ((TextView) activity.findViewById(R.id.lottery_winners_tv)).getText().toString());
        activity.findViewById(R.id.lottery_close_tv).performClick();
        idle(10);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.lottery_anim_container));
    }

    @Test
    public void aSpeakInviteAsksTheStudentAndFullScreenTurnsTheRoom() {
        LiveShowActivity activity = enter("stu401");
        LiveShowRouterViewModel router = activity.getLiveShowRouterViewModel();
        // An invite to the current user opens an AlertDialog; accepting it sets speak status 2 and
        // turns on both video and audio.
        LiveServer.speakInvite(ROOM, router.getLiveRoom().getCurrentUser().getUserId(), true);
        idle(10);
        AlertDialog invite = (AlertDialog) ShadowDialog.getLatestDialog();
        invite.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals(Integer.valueOf(2), router.getSpeakStatus().getValue());
        assertTrue(router.isVideoOn() && router.isAudioOn());

        // Full screen asks for landscape and hides the clear-screen container.
        router.getSwitchFullScreen().setValue(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.GONE, activity.findViewById(R.id.clearScreenContainer).getVisibility());
    }

    @Test
    public void theDefinitionsOfferedRunFromTheLowestToThePartnersHighest() {
        LPUserModel user = new LPUserModel("u", "U", null);
        // An empty room config offers LOW and HIGH; a partner maxVideoDefinition of _1080 offers
        // every LPResolutionType value, in declaration order.
        assertEquals(Arrays.asList(LPResolutionType.LOW, LPResolutionType.HIGH), getResolutionList(new LiveRoom(JSON.parseObject("{}"), user)));
        assertEquals(Arrays.asList(LPResolutionType.values()),
                getResolutionList(new LiveRoom(JSON.parseObject("{\"partner\": {\"maxVideoDefinition\": \"_1080\"}}"), user)));
    }
}
