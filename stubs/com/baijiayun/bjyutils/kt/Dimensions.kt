// Stand-in for the live SDK's Kotlin helpers: dp to pixels on the screen's density.
package com.baijiayun.bjyutils.kt

import android.content.res.Resources

fun getDp(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

@JvmName("intGetDp")
fun Int.getDp(): Int = getDp(this)

// Shop: dp of a Float and of an Int.
val Float.dp: Float
    @JvmName("floatDp") get() = this * Resources.getSystem().displayMetrics.density

val Int.dp: Int
    @JvmName("intDp") get() = getDp(this)
