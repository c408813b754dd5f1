/*
 * Builds one child view per amount model and places each by margins inside the RelativeLayout to
 * form a grid. Fixed amounts become TextViews whose click reports their preset money. An editable
 * model becomes an EditText limited by MoneyValueFilter, which reports the typed value on focus
 * and on click, and on each text change while it is selected. Every report goes through select,
 * which marks only that child selected and then calls the listener.
 */
package com.baijiayun.liveshow.ui.toolbox.reward

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.widgets.SimpleTextWatcher
import com.baijiayun.liveshow.ui.R

/**
 * Amounts of money to choose from in a grid; one amount may be editable, its text then the hint of a custom amount.
 * The chosen amount is selected and handed to the listener.
 */
class MoneyRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    private var listener: ItemSelectedListener? = null

    data class MoneyModel(val text: String, val money: Float, val editable: Boolean)

    interface ItemSelectedListener {
        fun itemSelected(money: Float, position: Int)
    }

    fun setItemSelectedListener(listener: ItemSelectedListener) {
        this.listener = listener
    }

    /**
     * Lays the amounts out in rows of the given number of columns across the layout's width.
     */
    fun addMoneyItems(items: List<MoneyModel>, columns: Int) {
        removeAllViews()
        val gap = 8.dp
        // The width is read at call time, so this must run after the layout has been measured; at
        // width 0 the items get zero or negative widths. For example, 336px wide with no padding,
        // a 24px gap and 3 columns gives (336 - 48) / 3 = 96px per item.
        val itemWidth = (width - paddingLeft - paddingRight - gap * (columns - 1)) / columns
        val itemHeight = 44.dp
        items.forEachIndexed { position, model ->
            val item = if (model.editable) EditText(context).apply {
                hint = model.text
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                filters = arrayOf(MoneyValueFilter())
                setHintTextColor(ContextCompat.getColor(context, R.color.bjy_show_reward_hint))
                // Empty or unparsable text reports 0 as the amount.
                setOnFocusChangeListener { _, hasFocus -> if (hasFocus) select(this, text.toString().toFloatOrNull() ?: 0f, position) }
                setOnClickListener { select(this, text.toString().toFloatOrNull() ?: 0f, position) }
                addTextChangedListener(object : SimpleTextWatcher() {
                    override fun afterTextChanged(s: Editable?) {
                        // Only a selected field reports its edits, so text changes on an
                        // unselected field stay silent.
                        if (isSelected) select(this@apply, s.toString().toFloatOrNull() ?: 0f, position)
                    }
                })
            } else TextView(context).apply {
                text = model.text
                setOnClickListener { select(this, model.money, position) }
            }
            item.gravity = Gravity.CENTER
            item.setTextColor(ContextCompat.getColor(context, R.color.live_white))
            item.background = ContextCompat.getDrawable(context, R.drawable.bjy_show_bg_reward_item)
            addView(item, LayoutParams(itemWidth, itemHeight).apply {
                // Position 4 with 3 columns lands in column 1 of row 1: left is 1 * (96 + 24) =
                // 120 with the numbers above, and top is one item height plus one gap.
                leftMargin = position % columns * (itemWidth + gap)
                topMargin = position / columns * (itemHeight + gap)
            })
        }
    }

    private fun select(item: TextView, money: Float, position: Int) {
        // Comparing by identity deselects every other child, so at most one child is selected at a
        // time.
        for (i in 0 until childCount) getChildAt(i).isSelected = getChildAt(i) === item
        listener?.itemSelected(money, position)
    }
}
