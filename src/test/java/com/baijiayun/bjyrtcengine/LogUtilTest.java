/*
 * Exercises LogUtil under Robolectric. Each test initialises it with a level and reads the first
 * live_ file it writes under the app's bjyLogFile folder. One test checks that only calls at or
 * above the level reach the file, and that a call given false stays out. The other checks that
 * level 10 keeps even an error out and level 0 lets verbose through. It also checks that
 * getZipLogFile hands back a .zip placed beside the log folder.
 */
package com.baijiayun.bjyrtcengine;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final File dir = new File(context.getExternalFilesDir(null), "bjyLogFile");

    @After
    public void tearDown() {
        // Disposing after each test lets the next init start from scratch.
        LogUtil.dispose();
    }

    private String logged() throws Exception {
        // Returns an empty string when the folder is missing or holds no live_ file, so
        // assertFalse checks still pass before anything was written.
        File[] files = dir.listFiles((d, name) -> name.startsWith("live_"));
        return files == null || files.length == 0 ? "" : new String(Files.readAllBytes(files[0].toPath()));
    }

    @Test
    public void writesCallsAtOrAboveTheLevelToTheFile() throws Exception {
        // At INFO, d is dropped while i and e are written. e with a class argument uses the
        // class's simple name as its tag, as the E/LogUtilTest check shows.
        LogUtil.init(context, LogLevel.INFO.val, false, true);
        LogUtil.d("Tag", "debug line");
        LogUtil.i("Tag", "info line");
        LogUtil.e(LogUtilTest.class, "error line");
        LogUtil.w("Tag", "not to file", false);
        String log = logged();
        assertFalse(log.contains("debug line"));
        assertTrue(log.contains("I/Tag: info line"));
        assertTrue(log.contains("E/LogUtilTest: error line"));
        assertFalse(log.contains("not to file"));
    }

    @Test
    public void clampsTheLevelAndZipsTheLogFolder() throws Exception {
        LogUtil.init(context, 10, false, true);
        LogUtil.e("Tag", "silenced");
        assertFalse(logged().contains("silenced"));
        LogUtil.init(context, 0, false, true);
        LogUtil.v("Tag", "verbose line");
        assertTrue(logged().contains("verbose line"));
        File[] zip = new File[1];
        LogUtil.getZipLogFile(context, file -> zip[0] = file);
        assertTrue(zip[0].getName().endsWith(".zip"));
        assertEquals(dir.getParentFile(), zip[0].getParentFile());
    }
}
