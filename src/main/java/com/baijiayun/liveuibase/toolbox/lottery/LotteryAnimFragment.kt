/*
 * Plays a short animation while a lottery draws: a centred text view on a half-black background
 * grows to full size over ANIM_MILLIS, then calls animListener. The listener is read only when the
 * animation ends, so it can be set at any time before then.
 */
package com.baijiayun.liveuibase.toolbox.lottery

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.baijiayun.liveuibase.R

/**
 * A short animation while the lottery draws; its end goes to the listener.
 */
class LotteryAnimFragment : Fragment() {
    interface AnimListener {
        fun onAnimDismiss()
    }

    var animListener: AnimListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            setText(R.string.bjy_base_lottery_drawing)
            gravity = Gravity.CENTER
            textSize = 28f
            setTextColor(ContextCompat.getColor(context, R.color.live_white))
            setBackgroundColor(ContextCompat.getColor(context, R.color.base_half_black))
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.scaleX = 0.4f
        view.scaleY = 0.4f
        // Grows from 0.4 to full scale over 1500 ms. The end action runs only if the animation
        // ends normally.
        view.animate().scaleX(1f).scaleY(1f).setDuration(ANIM_MILLIS).withEndAction { animListener?.onAnimDismiss() }
    }

    override fun onDestroyView() {
        // Cancelling here means the end action, and so the listener, does not run after the view
        // is gone.
        view?.animate()?.cancel()
        super.onDestroyView()
    }

    companion object {
        const val ANIM_MILLIS = 1500L
    }
}
