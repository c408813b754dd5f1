package com.baijiayun.liveshow.ui.toolbox.reward

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Tells when the soft keyboard shows or hides over a view: the keyboard takes the part of the view's window that is
 * not visible, counted as shown when that is over a quarter of the window.
 */
class KeyBoardObserver {
    private var view: View? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    interface KeyboardListener {
        fun onKeyboardChange(isShow: Boolean, keyboardHeight: Int)
    }

    fun observe(view: View, listener: KeyboardListener) {
        var shown = false
        val frame = Rect()
        this.view = view
        layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            view.getWindowVisibleDisplayFrame(frame)
            val height = view.rootView.height
            val keyboardHeight = height - frame.bottom
            // Anything hidden over a quarter of the root height counts as the keyboard. For
            // example, root 2000 px with the frame bottom at 1200 gives 800, which is over 500, so
            // the keyboard is shown.
            val show = keyboardHeight > height / 4
            // Only a change from the last state is reported, not every layout pass.
            if (show != shown) {
                shown = show
                listener.onKeyboardChange(show, if (show) keyboardHeight else 0)
            }
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun release() {
        // Before observe, or a second time, view is null and nothing happens.
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        view = null
        layoutListener = null
    }
}
