package com.baijiayun.liveuibase.widgets.dialog

import android.content.Context
import com.baijia.bjydialog.MaterialDialog
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R

/**
 * A dialog builder whose negative button takes the room theme's colour.
 */
class ThemeMaterialDialogBuilder(context: Context) : MaterialDialog.Builder(context) {
    init {
        negativeColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_dialog_negative_text_color))
    }
}
