// Stand-in for the outside preferences helper: a thin wrapper over the app's SharedPreferences.
package com.baijiahulian.common.cache.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {
    private final SharedPreferences preferences;

    public SharePreferenceUtil(Context context) {
        preferences = context.getSharedPreferences("bjy_share_preference", Context.MODE_PRIVATE);
    }

    public String getStringValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
