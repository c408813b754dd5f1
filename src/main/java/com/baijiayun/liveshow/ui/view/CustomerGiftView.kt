/*
 * Vertical column of gift banner TextViews. addGift drops the oldest banner when two are already
 * shown. It then appends a new banner that animates from 400px to the left into place, and removes
 * it after three seconds.
 */
package com.baijiayun.liveshow.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.baijiayun.liveshow.ui.R

/**
 * Banners of gifts sent in the room, each sliding in and shown for a while, the newest two at once.
 */
class CustomerGiftView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
    }

    fun addGift(name: String?, imgUrl: String?) {
        // Removing index 0 keeps the newest banners. A banner removed early here is still the
        // target of its delayed removeView, which then finds no such child.
        if (childCount >= MAX_BANNERS) removeViewAt(0)
        val banner = TextView(context).apply {
            tag = imgUrl
            text = context.getString(R.string.live_show_gift_sent, name)
            setTextColor(context.getColor(R.color.live_white))
            setBackgroundResource(R.drawable.bjy_show_bg_gift_banner)
            setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.bjy_show_ic_gift, 0, 0, 0)
        }
        addView(banner)
        banner.translationX = -SLIDE_PX
        banner.animate().translationX(0f).duration = SLIDE_MILLIS
        postDelayed({ removeView(banner) }, SHOW_MILLIS)
    }

    companion object {
        private const val MAX_BANNERS = 2
        private const val SHOW_MILLIS = 3000L
        private const val SLIDE_MILLIS = 300L
        private const val SLIDE_PX = 400f
    }
}
