/*
 * Runs a countdown of whole seconds for a command lottery. start shows the command and the model's
 * duration, then posts tick on this view. Each tick lowers secondsLeft and redraws the text, until
 * the count reaches zero and the bubble hides. start and hide both remove any pending tick first,
 * and tick posts at most one follow-up, so only one countdown chain runs at a time.
 */
package com.baijiayun.liveuibase.toolbox.lottery

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.baijiayun.livecore.models.LPCommandLotteryModel
import com.baijiayun.liveuibase.R

/**
 * The bubble of a lottery by command: the command to send in the chat and the seconds left, gone when they run out.
 */
class LotteryCommandBubbleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val textView = TextView(context)
    private var command = ""
    private var secondsLeft = 0
    private val tick = object : Runnable {
        override fun run() {
            // With a duration of 3, the text reads 3, then 2 and 1 a second apart. The bubble
            // hides one second after that, when the count reaches 0. A duration of 0 or less shows
            // that number for one second, then hides.
            secondsLeft--
            if (secondsLeft <= 0) {
                hide()
            } else {
                showText()
                postDelayed(this, 1000)
            }
        }
    }

    init {
        setBackgroundResource(R.drawable.bjy_base_bg_lottery_bubble)
        textView.setTextColor(context.getColor(R.color.base_white))
        addView(textView)
    }

    fun start(model: LPCommandLotteryModel) {
        removeCallbacks(tick)
        command = model.command
        secondsLeft = model.duration
        showText()
        visibility = VISIBLE
        postDelayed(tick, 1000)
    }

    fun hide() {
        removeCallbacks(tick)
        visibility = GONE
    }

    private fun showText() {
        textView.text = context.getString(R.string.base_lottery_command_bubble, command, secondsLeft)
    }
}
