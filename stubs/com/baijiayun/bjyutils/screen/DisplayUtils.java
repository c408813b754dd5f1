// Stand-in for the live SDK's screen helper: the screen's size in pixels.
package com.baijiayun.bjyutils.screen;

import android.content.Context;

public class DisplayUtils {
    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
