// Stand-in for the live SDK's Kotlin helpers: dp to pixels on the screen's density, and a time formatter.
package com.baijiayun.bjyutils.kt

import android.content.res.Resources

fun getDp(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

@JvmName("intGetDp")
fun Int.getDp(): Int = getDp(this)

val Int.dp: Int
    @JvmName("intDp") get() = getDp(this)

val Float.dp: Float
    @JvmName("floatDp") get() = this * Resources.getSystem().displayMetrics.density

// Main video panel: a player's time as mm:ss text.
fun getFormatterTime(seconds: Int): String = String.format("%02d:%02d", seconds / 60, seconds % 60)

fun getDp(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
