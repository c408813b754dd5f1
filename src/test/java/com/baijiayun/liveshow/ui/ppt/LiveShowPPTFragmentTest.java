/*
 * Robolectric tests for the PPT panel. A teacher code enters a room, toggles the pen and word
 * tools and checks the board's mode, then double-taps the board to open a text editor whose
 * committed text shows up as the router view model's edit-text shape. A student code must get no
 * brush menu. The touch helpers build raw down and up events at a fixed point, and the tests idle
 * the main looper explicitly between steps.
 */
package com.baijiayun.liveshow.ui.ppt;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.baijiayun.livecore.ppt.PPTView;
import com.baijiayun.liveshow.ui.LiveShowActivity;
import com.baijiayun.liveshow.ui.SellRoomEntry;
import com.baijiayun.liveshow.ui.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import testsupport.OpenActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveShowPPTFragmentTest {
    @Rule
    public final OpenActivities activities = new OpenActivities();

    /** Enters the room in PPT mode of the rooms file. */
    private LiveShowActivity enter(String code) {
        LiveShowActivity activity = SellRoomEntry.enter(activities, code, "Ann").get();
        // Lets 100 ms of queued main-looper work run before the test looks up the fragment and its
        // views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /**
     * A down at downTime and an up 50 ms later, both at 30,30: one short tap.
     */
    private static void tap(View view, long downTime) {
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 30, 30, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 50, MotionEvent.ACTION_UP, 30, 30, 0));
    }

    /**
     * Two taps 100 ms apart, within the platform's double-tap window, so the board's gesture
     * handling sees a double tap.
     */
    private static void doubleTap(View view) {
        long now = SystemClock.uptimeMillis();
        tap(view, now);
        tap(view, now + 100);
    }

    /**
     * Depth-first search for the first EditText at or below view; returns null when the tree has
     * none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The instanceof check in the loop condition guards the cast, so a leaf view ends the loop
        // at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theControlsSetTheBrushModeAndADoubleTapEditsAText() {
        LiveShowActivity activity = enter("tea501");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.pptContainer) instanceof LiveShowPPTFragment);
        PPTView board = activity.findViewById(R.id.bjy_show_ppt_view);
        View pen = activity.findViewById(R.id.ci_pen);
        // The pen toggles: the first click enters DOODLE and selects the button, and the second
        // returns to NONE and deselects it.
        pen.performClick();
        assertEquals(PPTView.Mode.DOODLE, board.getMode());
        assertTrue(pen.isSelected());
        pen.performClick();
        assertEquals(PPTView.Mode.NONE, board.getMode());
        assertFalse(pen.isSelected());

        activity.findViewById(R.id.ci_word).performClick();
        assertEquals(PPTView.Mode.WORD, board.getMode());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_edit_container).getVisibility());
        // A lone tap comes first, then 500 ms, longer than the double-tap window, so it cannot
        // pair with the double tap that follows.
        tap(board, SystemClock.uptimeMillis());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        doubleTap(board);
        // The double tap opens the editor and sets the edit-text shape to the current text, which
        // is empty before anything has been typed.
        assertEquals("", activity.getLiveShowRouterViewModel().getEditTextShape().getValue());

        // The editor is the latest dialog. Its EditText is found by searching the decor view, and
        // the positive button commits the text, which the next double tap reports.
        AlertDialog editor = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(editor.getWindow().getDecorView()).setText("Oolong, 90 °C");
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        doubleTap(board);
        assertEquals("Oolong, 90 °C", activity.getLiveShowRouterViewModel().getEditTextShape().getValue());
    }

    @Test
    public void studentsGetNoBrushControls() {
        LiveShowActivity activity = enter("stu501");
        assertEquals(View.GONE, activity.findViewById(R.id.bjy_show_menu_container).getVisibility());
    }
}
