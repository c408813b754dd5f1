/*
 * Holds one content view at full size and adds itself to the window manager as an overlay window
 * at a given pixel size and position. show adds the window and dismiss removes it, so the two
 * calls must alternate. Dragging moves the window by the finger's raw screen motion. The overlay
 * type is TYPE_APPLICATION_OVERLAY from Android O and TYPE_PHONE before.
 */
package com.baijiayun.liveuibase.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

/**
 * Shows its content in a window of its own over other apps (it needs the overlay permission), and
 * moves where it is dragged.
 */
@SuppressLint("ViewConstructor")
class FloatingView(context: Context, content: View) : FrameLayout(context) {
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val params = WindowManager.LayoutParams().apply {
        @Suppress("DEPRECATION")
        type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
        // Not focusable, so key input goes to the windows beneath it.
        flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        format = PixelFormat.TRANSLUCENT
        // With top-start gravity, x and y count from the screen's top-left corner.
        gravity = Gravity.TOP or Gravity.START
    }
    private var lastX = 0f
    private var lastY = 0f

    init {
        addView(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    fun show(width: Int, height: Int, x: Int, y: Int) {
        params.width = width
        params.height = height
        params.x = x
        params.y = y
        windowManager.addView(this, params)
    }

    fun dismiss() {
        windowManager.removeView(this)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // lastX and lastY update on every event, so a DOWN only sets the start point and each MOVE
        // shifts by the change since the previous event. A finger going from rawX 100 to 130 moves
        // the window 30 px right.
        if (event.actionMasked == MotionEvent.ACTION_MOVE) {
            params.x += (event.rawX - lastX).toInt()
            params.y += (event.rawY - lastY).toInt()
            windowManager.updateViewLayout(this, params)
        }
        lastX = event.rawX
        lastY = event.rawY
        // Returns true for every event, so the MOVE events that follow a DOWN keep arriving here.
        return true
    }
}
