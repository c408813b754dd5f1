// Stand-in for the live SDK's Kotlin helpers on views and contexts.
package com.baijiayun.bjyutils.kt

import android.app.ActivityManager
import android.content.Context
import android.view.View
import android.view.ViewGroup

fun View.removeViewFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}

/** Whether this app's process is in the foreground. */
val Context.isAppForeground: Boolean
    get() = (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses.orEmpty()
        .any { it.processName == packageName && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND }
