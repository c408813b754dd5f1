/*
 * Checks the sell room's chat list: how pushed and sent messages, gifts and quotes render, name
 * masking and emoji spans, the unread reminder, the long-press copy and report menu, entry into a
 * command lottery, and picture preview, save and GIF loading. Messages come from LiveServer pushes
 * or from the room's ChatVM. Rows are read by scrolling the RecyclerView to a position and taking
 * that view holder. Work on other threads, such as image loading, file saving or the MockWebServer
 * dispatcher, is waited for with await, which alternates real sleeps with looper idling.
 */
package com.baijiayun.liveshow.ui.chat;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.glide.load.resource.gif.GifDrawable;
import com.baijiayun.livebase.widgets.dialog.preview.ChatImgSaveModel;
import com.baijiayun.livebase.widgets.dialog.preview.ChatPictureViewFragment;
import com.baijiayun.livebase.widgets.dialog.preview.ChatSavePicDialogFragment;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.liveshow.ui.LiveShowActivity;
import com.baijiayun.liveshow.ui.SellRoomEntry;
import com.baijiayun.liveshow.ui.R;
import com.baijiayun.liveuibase.widgets.chat.CenterImageSpan;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import standin.LiveServer;
import testsupport.OpenActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.OpenActivities.idleFor;

@RunWith(RobolectricTestRunner.class)
public class ChatPadFragmentTest {
    private static final String ROOM = "22120100";

    /** Idles until the condition holds, for work of other threads (picture loading and saving). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 20 ms of real time so other threads can progress, then idles 50 ms so
        // callbacks they posted to the main looper run. With at most 200 rounds that is about 4 s
        // of real time and 10 s of looper time. The final assert makes a condition that never
        // holds fail the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idleFor(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The room's activity leaves the room at the end, so that later pushes to the room do not reach it. */
    @Rule
    public final OpenActivities activities = new OpenActivities();

    private LiveShowActivity enter(String code) {
        LiveShowActivity activity = SellRoomEntry.enter(activities, code, "Ann").get();
        idleFor(100);
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    private static View row(Activity activity, int position) {
        // The list binds holders only for laid-out positions, and findViewHolderForAdapterPosition
        // returns null for others. Scrolling first and idling keeps itemView from being read off
        // null.
        list(activity).scrollToPosition(position);
        idleFor(100);
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    private static CharSequence text(Activity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.tv_chat_content)).getText();
    }

    private static LiveRoom room(LiveShowActivity activity) {
        return activity.getLiveShowRouterViewModel().getLiveRoom();
    }

    private static PopupWindow longPress(View view) {
        // The down event is held for 1000 ms of looper time before the up event, so the view
        // treats it as a long press. The application's latest PopupWindow is returned as the menu
        // that press opened.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idleFor(1000);
        view.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void pushedMessagesGiftsAndQuotesShowInTheList() {
        LiveShowActivity activity = enter("stu001");
        LiveServer.message(ROOM, "t-100", "Welcome, everyone");
        LiveServer.gift(ROOM, "Mei", "rose");
        LiveServer.message(ROOM, "s-201", "What tea is this?", "Welcome, everyone");
        room(activity).getChatVM().sendMessage("Oolong?");
        // Rows come in arrival order: teacher message 0, gift 1, quoting message 2, and the user's
        // own sent message 3.
        idleFor(500);

        assertEquals("Teacher Lin Welcome, everyone", text(activity, 0).toString());
        assertEquals(activity.getColor(R.color.bjy_show_teacher_chat_bubble_color),
                ((GradientDrawable) row(activity, 0).getBackground()).getColor().getDefaultColor());
        // A gift row reads sender, "sent" and gift name, and ends in a space.
        assertEquals("Mei sent rose ", text(activity, 1).toString());
        assertEquals("我 Oolong?", text(activity, 3).toString());

        TextView quote = row(activity, 2).findViewById(R.id.reference_tv);
        assertEquals(View.VISIBLE, quote.getVisibility());
        assertEquals("Welcome, everyone", quote.getText().toString());
        // A quote starts collapsed to three lines. Clicking it lifts the limit to
        // Integer.MAX_VALUE.
        assertEquals(3, quote.getMaxLines());
        quote.performClick();
        assertEquals(Integer.MAX_VALUE, quote.getMaxLines());
    }

    @Test
    public void namesAreMaskedAndCutAndKnownEmojiTokensBecomeImages() {
        LiveShowActivity activity = enter("stu001");
        LiveServer.userIn(ROOM, "s-301", "13812345678", "student");
        LiveServer.userIn(ROOM, "s-302", "Bartholomew Fitzgerald", "student");
        LiveServer.message(ROOM, "s-301", "hi [smile][nope]");
        LiveServer.message(ROOM, "s-302", "hello");
        idleFor(500);

        CharSequence first = text(activity, 0);
        // A name that is a phone number keeps its first three and last four digits: 13812345678
        // shows as 138****5678. The token characters stay in the text, because an image span only
        // covers them.
        assertEquals("138****5678 hi [smile][nope]", first.toString());
        CenterImageSpan[] images = ((Spanned) first).getSpans(0, first.length(), CenterImageSpan.class);
        // Only the known token gets a CenterImageSpan, and it covers exactly "[smile]". "[nope]"
        // is left as plain text.
        assertEquals(1, images.length);
        assertEquals("[smile]", first.subSequence(((Spanned) first).getSpanStart(images[0]), ((Spanned) first).getSpanEnd(images[0])).toString());
        // "Bartholomew Fitz" is the first 16 characters of the long name, followed by "...".
        assertEquals("Bartholomew Fitz... hello", text(activity, 1).toString());
    }

    @Test
    public void theReminderCountsUnreadMessagesAndScrollsDownOnTap() {
        LiveShowActivity activity = enter("stu001");
        for (int i = 0; i < 20; i++) {
            LiveServer.message(ROOM, "s-201", "message " + i);
        }
        idleFor(1000);
        // Scrolling to the top leaves the list away from its end, so the next two pushes count as
        // unread.
        list(activity).scrollToPosition(0);
        idleFor(200);
        LiveServer.message(ROOM, "s-201", "new one");
        LiveServer.message(ROOM, "s-201", "new two");
        idleFor(300);

        TextView reminder = activity.findViewById(R.id.live_show_new_message_reminder);
        assertEquals(View.VISIBLE, reminder.getVisibility());
        assertEquals(activity.getString(R.string.live_room_new_chat_message, 2), reminder.getText().toString());
        reminder.performClick();
        idleFor(2000);
        // The list now holds 22 messages at positions 0 to 21. Tapping the reminder scrolls to the
        // last one and hides the reminder.
        assertEquals(21, ((LinearLayoutManager) list(activity).getLayoutManager()).findLastVisibleItemPosition());
        assertEquals(View.GONE, reminder.getVisibility());
    }

    @Test
    public void theLongPressMenuCopiesAndReports() {
        LiveShowActivity activity = enter("stu001");
        LiveServer.message(ROOM, "s-201", "Copy me");
        idleFor(300);

        ListView menu = (ListView) longPress(row(activity, 0)).getContentView();
        // Menu item 0 copies the message text to the clipboard.
        menu.performItemClick(null, 0, 0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        menu = (ListView) longPress(row(activity, 0)).getContentView();
        assertEquals(activity.getString(R.string.bjy_base_chat_report), menu.getAdapter().getItem(1));
        // Item 1 is report. It posts the reported message to the router's getAction2Report
        // LiveData and shows the report toast.
        menu.performItemClick(null, 1, 1);
        idleFor(100);
        assertEquals(room(activity).getChatVM().getMessage(0), activity.getLiveShowRouterViewModel().getAction2Report().getValue());
        assertEquals(activity.getString(R.string.bjy_show_report_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMessageEqualToTheCommandTakesPartInTheLotteryWithinItsSeconds() {
        LiveShowActivity activity = enter("stu001");
        LiveServer.commandLottery(ROOM, "tea time", 60);
        idleFor(100);
        room(activity).getChatVM().sendMessage("tea");
        // Only a message equal to the command counts. "tea" adds no entrant, while "tea time" adds
        // the current user's number first.
        assertTrue(LiveServer.commandLotteryEntrants(ROOM).isEmpty());
        room(activity).getChatVM().sendMessage("tea time");
        assertEquals(room(activity).getCurrentUser().getNumber(), LiveServer.commandLotteryEntrants(ROOM).get(0));

        // A new lottery lasting one second. The empty check below also expects it to start with
        // none of the first lottery's entrants.
        LiveServer.commandLottery(ROOM, "tea time", 1);
        // Idling 1100 ms passes the one-second window, so a matching message after it does not
        // take part.
        idleFor(1100);
        room(activity).getChatVM().sendMessage("tea time");
        assertTrue(LiveServer.commandLotteryEntrants(ROOM).isEmpty());
    }

    private static DialogFragment dialog(LiveShowActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static ChatPictureViewFragment openPicture(LiveShowActivity activity, String path) {
        // Pushes a picture message, taps the picture in the newest row (the adapter's last
        // position), and returns the preview dialog found by its tag.
        LiveServer.image(ROOM, "s-201", path);
        idleFor(300);
        row(activity, list(activity).getAdapter().getItemCount() - 1).findViewById(R.id.iv_chat_content).performClick();
        idleFor(300);
        return (ChatPictureViewFragment) dialog(activity, "ChatPictureViewFragment");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureOpensItsPreviewWhoseSaveWritesItWithPermission() throws Exception {
        // Writes a real 40×30 PNG. NATIVE graphics mode makes compress and decode work on real
        // pixel data, so the preview can load it.
        File picture = File.createTempFile("tea", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LiveShowActivity activity = enter("stu001");
        ChatPictureViewFragment preview = openPicture(activity, picture.getPath());
        View photo = preview.requireDialog().findViewById(com.baijiayun.livebase.R.id.lp_dialog_big_picture_img);
        await(() -> ((ImageView) photo).getDrawable() != null);

        // A long click on the loaded photo opens the "savePic" dialog. Without the permission,
        // saving only raises the no-permission toast.
        photo.performLongClick();
        idleFor(100);
        dialog(activity, "savePic").requireDialog().findViewById(com.baijiayun.livebase.R.id.dialog_save_pic).performClick();
        idleFor(100);
        assertEquals(activity.getString(com.baijiayun.livebase.R.string.live_no_write_permission), ShadowToast.getTextOfLatestToast());

        // Once READ_MEDIA_IMAGES is granted, saving goes through on another thread. The toast
        // names the Pictures subfolder it wrote to, which then holds one file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        photo.performLongClick();
        idleFor(100);
        dialog(activity, "savePic").requireDialog().findViewById(com.baijiayun.livebase.R.id.dialog_save_pic).performClick();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "bjhl_lp_image");
        await(() -> ShadowToast.getTextOfLatestToast().contains(folder.getPath()));
        assertEquals(1, folder.list().length);
    }

    @Test
    public void aPictureThatCannotBeDecodedIsNotSaved() throws Exception {
        LiveShowActivity activity = enter("stu001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The save dialog is built directly from bytes that are not an image. Even with permission
        // granted, saving ends in the failure toast.
        new ChatSavePicDialogFragment(new ChatImgSaveModel(false, "no picture".getBytes())).show(activity.getSupportFragmentManager(), "savePic");
        idleFor(100);
        dialog(activity, "savePic").requireDialog().findViewById(com.baijiayun.livebase.R.id.dialog_save_pic).performClick();
        await(() -> "图片保存失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPictureThatCannotLoadShowsTheFailureText() throws Exception {
        LiveShowActivity activity = enter("stu001");
        // A path with no file behind it makes the preview's loading label switch to the
        // load-failure text.
        ChatPictureViewFragment preview = openPicture(activity, "/no/such/picture.png");
        TextView label = preview.requireDialog().findViewById(com.baijiayun.livebase.R.id.lp_dialog_big_picture_loading_label);
        await(() -> label.getText().toString().equals(activity.getString(com.baijiayun.livebase.R.string.live_image_loading_fail)));
    }

    private static ImageView picture(Activity activity, int position) {
        return row(activity, position).findViewById(R.id.iv_chat_content);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGifStillLoadingStaysOffTheRowWhoseBitmapTookItsView() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        MockWebServer server = new MockWebServer();
        // The dispatcher holds the GIF reply until release is counted down. Row 0's GIF is still
        // loading while row 1's PNG loads and is shown.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                release.await();
                return new MockResponse().setBody(new Buffer().write(Base64.getDecoder().decode("R0lGODlhAQABAIAAAP///wAAACH5BAAAAAAALAAAAAABAAEAAAICRAEAOw==")));
            }
        });
        File bitmap = File.createTempFile("tea", ".png");
        try (FileOutputStream out = new FileOutputStream(bitmap)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try {
            LiveShowActivity activity = enter("stu001");
            LiveServer.image(ROOM, "s-201", server.url("/tea.gif").toString());
            idleFor(300);
            LiveServer.image(ROOM, "s-201", bitmap.getPath());
            await(() -> picture(activity, 1).getDrawable() instanceof BitmapDrawable);
            // Freeing the reply only after row 1 shows its bitmap checks that the late GIF lands
            // on row 0 alone, leaving row 1's BitmapDrawable in place.
            release.countDown();
            await(() -> picture(activity, 0).getDrawable() instanceof GifDrawable);
            idleFor(300);
            assertTrue(picture(activity, 1).getDrawable() instanceof BitmapDrawable);
        } finally {
            // Counting down again frees a dispatcher thread still waiting when an assertion
            // failed, before the server shuts down.
            release.countDown();
            server.shutdown();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aShownGifStaysWhenTheRoomComesBackToTheFront() throws Exception {
        MockWebServer server = new MockWebServer();
        // A single reply is queued with the encoded GIF body.
        server.enqueue(new MockResponse().setBody(new Buffer().write(Base64.getDecoder().decode("R0lGODlhAQABAIAAAP///wAAACH5BAAAAAAALAAAAAABAAEAAAICRAEAOw=="))));
        try {
            ActivityController<LiveShowActivity> room = SellRoomEntry.enter(activities, "stu001", "Ann");
            idleFor(100);
            LiveServer.image(ROOM, "s-201", server.url("/tea.gif").toString());
            await(() -> picture(room.get(), 0).getDrawable() instanceof GifDrawable);
            // Sends the room to the background and back. The GIF already shown must still be the
            // row's drawable afterwards.
            room.pause().stop().restart().resume();
            idleFor(100);
            assertTrue(picture(room.get(), 0).getDrawable() instanceof GifDrawable);
        } finally {
            server.shutdown();
        }
    }
}
