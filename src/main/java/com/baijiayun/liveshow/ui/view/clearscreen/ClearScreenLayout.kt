/*
 * onInterceptTouchEvent takes over a gesture once it moves horizontally past the touch slop.
 * onTouchEvent then drags every child by the finger's offset, clamped between 0 and the width. On
 * release, setCleared animates the children fully off to the right or back to 0, and reports only
 * changes of the cleared state.
 */
package com.baijiayun.liveshow.ui.view.clearscreen

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Clears the screen: dragging to the end slides the children off, dragging back brings them in.
 */
class ClearScreenLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var dragEnabled = true
    private var downX = 0f
    private val slop = ViewConfiguration.get(context).scaledTouchSlop
    var cleared = false
        private set
    var onClearChanged: ((Boolean) -> Unit)? = null

    fun enableDrag(enable: Boolean) {
        dragEnabled = enable
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) downX = ev.x
        // Taking over only on a move past the slop lets taps still reach the children.
        return dragEnabled && ev.actionMasked == MotionEvent.ACTION_MOVE && abs(ev.x - downX) > slop
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!dragEnabled) return false
        val dx = ev.x - downX
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = ev.x
            MotionEvent.ACTION_MOVE -> for (i in 0 until childCount) {
                // A cleared layout starts the drag from the full width, so a leftward drag brings
                // the children back in.
                getChildAt(i).translationX = ((if (cleared) width.toFloat() else 0f) + dx).coerceIn(0f, width.toFloat())
            }
            // A quarter of the width decides the outcome. At width 1000, a layout that is not
            // cleared clears when dx is 300. A cleared layout with dx -200 stays cleared, because
            // -200 > -250.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> setCleared(if (cleared) dx > -width / 4 else dx > width / 4)
        }
        return true
    }

    fun setCleared(clear: Boolean) {
        for (i in 0 until childCount) getChildAt(i).animate().translationX(if (clear) width.toFloat() else 0f)
        if (clear != cleared) {
            cleared = clear
            onClearChanged?.invoke(clear)
        }
    }
}
