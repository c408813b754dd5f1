// Stand-in for the live SDK's base dialog: an AppCompat dialog with the given theme.
package com.baijiayun.livebase.base;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

public class BaseDialog extends AppCompatDialog {
    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
