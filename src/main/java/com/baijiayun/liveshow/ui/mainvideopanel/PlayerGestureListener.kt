package com.baijiayun.liveshow.ui.mainvideopanel

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * Turns touches on the warm-up player into a horizontal drag, given as the distance from where the finger went
 * down, and a confirmed single tap.
 */
class PlayerGestureListener(context: Context) : GestureDetector.SimpleOnGestureListener() {

    interface PlayerListener {
        fun onScrollX(distanceX: Int)

        fun onSingleTapConfirmed()
    }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var listener: PlayerListener? = null

    fun setPlayerListener(listener: PlayerListener) {
        this.listener = listener
    }

    override fun onDown(e: MotionEvent) = true

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        // Total distance from the down point, not the last step; with no down event it is 0 and
        // dropped below.
        val dx = e2.x - (e1?.x ?: e2.x)
        val dy = e2.y - (e1?.y ?: e2.y)
        // With slop 16, dx 30 and dy 10 reports 30; dx 30 and dy 40 is mostly vertical and
        // ignored.
        if (abs(dx) <= touchSlop || abs(dx) <= abs(dy)) return false
        listener?.onScrollX(dx.toInt())
        return true
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        listener?.onSingleTapConfirmed()
        return true
    }
}
