// Stand-in for the outside live-room SDK: its version string.
package com.baijiayun.livecore.utils;

public class LPSdkVersionUtils {
    public static String getSdkVersion() {
        return "4.0.0";
    }
}
