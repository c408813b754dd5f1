// Stand-in for the live SDK's Kotlin helpers: dp to pixels on the screen's density.
package com.baijiayun.bjyutils.kt

import android.content.res.Resources

fun getDp(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

@JvmName("intGetDp")
fun Int.getDp(): Int = getDp(this)

fun getDp(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
