// Stand-in for the live SDK's theme helper: colours that the current theme sets for attributes.
package com.baijiayun.livebase.utils;

import android.content.Context;
import android.util.TypedValue;

public class ThemeDataUtil {
    public static int getColorFromThemeConfigByAttrId(Context context, int attrId) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attrId, value, true);
        return value.data;
    }
}
