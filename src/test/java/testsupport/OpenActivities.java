package testsupport;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The activities a test opens: each is built through its start as the system would, and when the test ends they are
 * closed, the latest first, and any window still left (a dialog, a popup) is removed, so that nothing of one test
 * runs into another.
 */
public final class OpenActivities extends ExternalResource {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    public <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and makes the activity visible, as a real launch
        // would.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** A plain host activity, the page context that starts the rooms. */
    public Activity host() {
        return open(Activity.class, null).get();
    }

    /** Opens the activity that the given one started last. */
    public <T extends Activity> ActivityController<T> openStarted(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent. With none pending it gives null, and the
        // activity is built without one.
        return open(type, shadowOf(from).getNextStartedActivity());
    }

    /** Runs the main looper's clock on in short steps, so that tasks posted while a frame is pending still run on time. */
    public static void idleFor(long millis) {
        // Steps of at most 50 ms. For example, idleFor(120) runs 50, 50, then 20.
        for (long step = 0; step < millis; step += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, millis - step)));
        }
    }

    @Override
    protected void after() {
        // Latest first, so a started activity is closed before the host that opened it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).close();
        }
        opened.clear();
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            WindowManagerGlobal.getInstance().removeView(window, true);
        }
        // Runs tasks posted while closing, so they cannot fire in the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
