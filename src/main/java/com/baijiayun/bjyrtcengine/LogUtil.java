/*
 * Static logging front end that sends each message to Android logcat and, separately, to the
 * BJFileLog file logger, filtered by one shared minimum level. Every level method compares the
 * shared currentLevel with its LogLevel value and returns early when currentLevel is higher.
 * Otherwise it derives a tag from the caller object and writes to whichever outputs are switched
 * on. init must run before file output is expected: it sets the level and both switches, points
 * BJFileLog at a bjyLogFile folder under the app's external files directory and starts it. dispose
 * stops the file logger, and getZipLogFile packs that same folder.
 */
package com.baijiayun.bjyrtcengine;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.baijiayun.log.BJFileLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtil {
    /**
     * Shared threshold for every level method: a message is dropped when this exceeds its level's
     * value, so starting at VERBOSE lets every level through.
     */
    private static int currentLevel = LogLevel.VERBOSE.val;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault());
    /**
     * Default file switch for the two-argument overloads; it is read at each call, so setIs2Write
     * affects only later calls.
     */
    private static boolean isWriteToFile = true;
    private static boolean isWriteToLogcat = true;
    private static final String TAG = "LogUtil";

    public static void d(Object obj, String msg) {
        d(obj, msg, isWriteToFile);
    }

    /**
     * The isWriteToFile parameter shadows the static field, so an explicit argument overrides the
     * global file switch for this one message, while logcat output still follows isWriteToLogcat.
     */
    public static void d(Object obj, String msg, boolean isWriteToFile) {
        if (currentLevel > LogLevel.DEBUG.val) {
            return;
        }
        String tag = getStrTag(obj);
        if (isWriteToLogcat) {
            Log.d(tag, msg);
        }
        if (isWriteToFile) {
            BJFileLog.d(null, tag, msg);
        }
    }

    public static void i(Object obj, String msg) {
        i(obj, msg, isWriteToFile);
    }

    public static void i(Object obj, String msg, boolean isWriteToFile) {
        if (currentLevel > LogLevel.INFO.val) {
            return;
        }
        String tag = getStrTag(obj);
        if (isWriteToLogcat) {
            Log.i(tag, msg);
        }
        if (isWriteToFile) {
            BJFileLog.i(null, tag, msg);
        }
    }

    public static void w(Object obj, String msg) {
        w(obj, msg, isWriteToFile);
    }

    public static void w(Object obj, String msg, boolean isWriteToFile) {
        if (currentLevel > LogLevel.WARN.val) {
            return;
        }
        String tag = getStrTag(obj);
        if (isWriteToLogcat) {
            Log.w(tag, msg);
        }
        if (isWriteToFile) {
            BJFileLog.w(null, tag, msg);
        }
    }

    public static void e(Object obj, String msg) {
        e(obj, msg, isWriteToFile);
    }

    public static void e(Object obj, String msg, boolean isWriteToFile) {
        if (currentLevel > LogLevel.ERROR.val) {
            return;
        }
        String tag = getStrTag(obj);
        if (isWriteToLogcat) {
            Log.e(tag, msg);
        }
        if (isWriteToFile) {
            BJFileLog.e(null, tag, msg);
        }
    }

    /**
     * When file output is on, e must not be null, because its message is written as a second file
     * entry; logcat gets only msg.
     */
    public static void d(Object obj, String msg, boolean isWriteToFile, Exception e) {
        if (currentLevel > LogLevel.DEBUG.val) {
            return;
        }
        String tag = getStrTag(obj);
        if (isWriteToLogcat) {
            Log.d(tag, msg);
        }
        if (isWriteToFile) {
            BJFileLog.d(null, tag, msg);
            BJFileLog.d(null, tag, e.getMessage());
        }
    }

    public static void i(Object obj, String msg, boolean isWriteToFile, Exception e) {
        if (currentLevel > LogLevel.INFO.val) {
            return;
        }
        String tag = getStrTag(obj);
        if (isWriteToLogcat) {
            Log.i(tag, msg);
        }
        if (isWriteToFile) {
            BJFileLog.i(null, tag, msg);
            BJFileLog.i(null, tag, e.getMessage());
        }
    }

    public static void w(Object obj, String msg, boolean isWriteToFile, Exception e) {
        if (currentLevel > LogLevel.WARN.val) {
            return;
        }
        String tag = getStrTag(obj);
        if (isWriteToLogcat) {
            Log.w(tag, msg);
        }
        if (isWriteToFile) {
            BJFileLog.w(null, tag, msg);
            BJFileLog.w(null, tag, e.getMessage());
        }
    }

    public static void e(Object obj, String msg, boolean isWriteToFile, Exception e) {
        if (currentLevel > LogLevel.ERROR.val) {
            return;
        }
        String tag = getStrTag(obj);
        if (isWriteToLogcat) {
            Log.e(tag, msg);
        }
        if (isWriteToFile) {
            BJFileLog.e(null, tag, msg);
            BJFileLog.e(null, tag, e.getMessage());
        }
    }

    public static void v(Object obj, String msg) {
        v(obj, msg, isWriteToFile);
    }

    /**
     * Verbose messages reach the file through BJFileLog.d, so in the file they carry the debug
     * level.
     */
    public static void v(Object obj, String msg, boolean isWriteToFile) {
        if (currentLevel > LogLevel.VERBOSE.val) {
            return;
        }
        String tag = getStrTag(obj);
        if (isWriteToLogcat) {
            Log.v(tag, msg);
        }
        if (isWriteToFile) {
            BJFileLog.d(null, tag, msg);
        }
    }

    public static void v(Object obj, String msg, boolean isWriteToFile, Exception e) {
        if (currentLevel > LogLevel.VERBOSE.val) {
            return;
        }
        String tag = getStrTag(obj);
        if (isWriteToLogcat) {
            Log.v(tag, msg);
        }
        if (isWriteToFile) {
            BJFileLog.d(null, tag, msg);
            BJFileLog.d(null, tag, e.getMessage());
        }
    }

    // Strings are used as-is, classes by simple name, other objects by their class name
    private static String getStrTag(Object obj) {
        String tag;
        if (obj instanceof String) {
            tag = obj.toString();
        } else if (obj instanceof Class) {
            tag = ((Class) obj).getSimpleName();
        } else {
            // obj must not be null: null fails both instanceof tests, and calling getClass on it
            // throws NullPointerException. Unlike a Class, an instance gives its fully qualified
            // name.
            tag = obj.getClass().getName();
        }
        return tag;
    }

    /**
     * The size argument has no effect.
     */
    public static void write(String tag, String msg, int size) {
        // Ignores the level threshold and the logcat switch; only the file switch decides.
        if (isWriteToFile) {
            BJFileLog.d(null, tag, msg);
        }
    }

    public static void setIs2Write(boolean isWriteToFile) {
        LogUtil.isWriteToFile = isWriteToFile;
    }

    public static void setOut2logcat(boolean out2logcat) {
        isWriteToLogcat = out2logcat;
    }

    /**
     * Stored unchecked, unlike in init, which clamps the value first.
     */
    public static void setCurrentLevel(int level) {
        currentLevel = level;
    }

    public static void init(Context context, int currentLevel, boolean isWriteToLogcat, boolean isWriteToFile) {
        // Clamps the level into the range 2 to 8, so 10 is stored as 8 and 0 as 2.
        if (currentLevel > 8) {
            currentLevel = 8;
        } else if (currentLevel < 2) {
            currentLevel = 2;
        }
        setCurrentLevel(currentLevel);
        setOut2logcat(isWriteToLogcat);
        setIs2Write(isWriteToFile);
        // The folder, name prefix and start call run only when file output is requested; the path
        // and prefix are set before start so the started logger uses them.
        if (isWriteToFile) {
            File dir = new File(context.getExternalFilesDir(null), "bjyLogFile");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String dirPath = dir.getAbsolutePath();
            BJFileLog.setLogDirPath(dirPath);
            BJFileLog.setLogNamePrefix("live_");
            BJFileLog.start(context);
        }
    }

    public static void dispose() {
        BJFileLog.stop();
    }

    public static void getZipLogFile(Context context, BJFileLog.IZipCallback callback) {
        // The archive name is the current time in yyyyMMdd-HHmmss form, an underscore and the
        // device model with spaces removed; a model "X 1" gives a name ending in "_X1.zip".
        String deviceName = Build.MODEL.replace(" ", "");
        String time = dateFormat.format(new Date(System.currentTimeMillis()));
        String fileName = time + "_" + deviceName + ".zip";
        // Uses the same bjyLogFile folder as init, and creates it if absent so zipping has a
        // directory even when file logging was never started.
        File dir = new File(context.getExternalFilesDir(null), "bjyLogFile");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String dirPath = dir.getAbsolutePath();
        BJFileLog.zipLogFiles(dirPath, fileName, callback);
    }

    public static boolean deleteFile(String filePath) {
        File f = new File(filePath);
        // Returns false for a path that does not exist, without trying to delete it.
        return f.exists() && f.delete();
    }
}
