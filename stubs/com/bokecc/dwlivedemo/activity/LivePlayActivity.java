// Stand-in for the outside live-class player screen: shows what it was opened with.
package com.bokecc.dwlivedemo.activity;

import android.content.Context;
import android.content.Intent;

import standin.StandInActivity;

public class LivePlayActivity extends StandInActivity {
    /** flag: the value the plug-in passes; the stand-in only shows it. */
    public static void openActivity(Context context, boolean flag) {
        context.startActivity(new Intent(context, LivePlayActivity.class).putExtra("flag", flag));
    }
}
