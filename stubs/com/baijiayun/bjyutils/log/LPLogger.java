// Stand-in for the live SDK's logger: writes to the Android log.
package com.baijiayun.bjyutils.log;

import android.util.Log;

public class LPLogger {
    private static final String TAG = "LPLogger";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
