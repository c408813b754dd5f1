// Stand-in for the outside logger: writes to logcat.
package com.baijiayun.bjyutils.log;

import android.util.Log;

public class LPLogger {
    private static final String TAG = "LPLogger";

    public static void d(String tag, String msg) {
        Log.d(tag.isEmpty() ? TAG : tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag.isEmpty() ? TAG : tag, String.valueOf(msg));
    }
}
