package com.baijiayun.liveshow.ui.toolbox.reward

import android.text.InputFilter
import android.text.Spanned

/**
 * Lets an amount of money be typed: digits with at most one point and two decimals, e.g. "12.5" but not "1.234".
 */
class MoneyValueFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // Checks the whole text as it would be after the edit, so pastes and inserts in the middle
        // are judged in full.
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        // null keeps the edit as typed. An empty result drops it.
        return if (MONEY.matches(result)) null else ""
    }

    companion object {
        private val MONEY = Regex("\\d*(\\.\\d{0,2})?")
    }
}
