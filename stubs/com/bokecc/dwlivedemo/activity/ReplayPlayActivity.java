// Stand-in for the outside live-class replay player screen: shows what it was opened with.
package com.bokecc.dwlivedemo.activity;

import android.content.Context;
import android.content.Intent;

import standin.StandInActivity;

public class ReplayPlayActivity extends StandInActivity {
    /** flag: the value the plug-in passes; the stand-in only shows it. */
    public static void openActivity(Context context, boolean flag, String recordId) {
        context.startActivity(new Intent(context, ReplayPlayActivity.class).putExtra("flag", flag).putExtra("recordId", recordId));
    }
}
