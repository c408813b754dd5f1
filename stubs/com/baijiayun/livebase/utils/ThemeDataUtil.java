// Stand-in for the live SDK's theme helper: colours of the context's theme attributes.
package com.baijiayun.livebase.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;

public class ThemeDataUtil {
    public static int getColorByAttributeId(Context context, int attrId) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attrId, value, true);
        return value.data;
    }

    public static int getColorFromThemeConfigByAttrId(Context context, int attrId) {
        return getColorByAttributeId(context, attrId);
    }

    /** The theme's product colour when selected, its main text colour otherwise. */
    public static ColorStateList getColorSelectProduct2MainText(Context context) {
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{color(context, "base_theme_live_product_color"), color(context, "base_theme_window_main_text_color")});
    }

    private static int color(Context context, String attr) {
        return getColorByAttributeId(context, context.getResources().getIdentifier(attr, "attr", context.getPackageName()));
    }
}
