package com.baijiayun.liveuibase.widgets.dialog

import android.content.Context
import com.baijia.bjydialog.MaterialDialog

/**
 * Builds the room's dialogs in the theme of the room screen that the context is.
 */
class ThemeMaterialDialogBuilder(context: Context) : MaterialDialog.Builder(context)
