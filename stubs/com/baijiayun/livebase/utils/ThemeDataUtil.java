// Stand-in for the live SDK's theme helper: the colour that the context's theme gives an attribute (0 when none).
package com.baijiayun.livebase.utils;

import android.content.Context;
import android.util.TypedValue;

public class ThemeDataUtil {
    public static int getColorFromThemeConfigByAttrId(Context context, int attrId) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attrId, value, true) ? value.data : 0;
    }
}
