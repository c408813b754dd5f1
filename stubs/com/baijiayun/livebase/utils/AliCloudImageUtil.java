// Stand-in for the live SDK's cloud-image helper: asks the picture server of a web address for a copy resized
// into the given box; other addresses (files) stay as they are.
package com.baijiayun.livebase.utils;

public class AliCloudImageUtil {
    public static String getScaledUrl(String url, String mode, int width, int height) {
        if (url == null || !url.startsWith("http") || url.contains("?")) {
            return url;
        }
        return url + "?x-oss-process=image/resize," + mode + ",w_" + width + ",h_" + height;
    }
}
