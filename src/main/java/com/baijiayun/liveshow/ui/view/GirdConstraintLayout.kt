/*
 * initSelected returns a Builder that gathers text colors, a background builder, row alignment,
 * gaps and the texts. Its build replaces all children with one TextView per text plus a Flow
 * helper that wraps them into packed rows. The items list mirrors those TextViews by index. Clicks
 * call select, which updates the selected flags and reports the index to the listener. enableAll
 * only toggles the items' enabled state.
 */
package com.baijiayun.liveshow.ui.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp

/**
 * A grid of text items that wrap into rows; one item is selected at a time.
 */
class GirdConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    enum class RowGravity { LEFT, RIGHT }

    private val items = mutableListOf<TextView>()
    private var itemSelectedListener: ((Int) -> Unit)? = null

    /**
     * Nothing changes on screen until build is called on the returned Builder.
     */
    fun initSelected(index: Int) = Builder(index)

    fun setItemSelectedListener(listener: (Int) -> Unit) {
        itemSelectedListener = listener
    }

    fun enableAll(enable: Boolean) = items.forEach { it.isEnabled = enable }

    /**
     * Selecting the item that is already selected does nothing.
     */
    private fun select(index: Int) {
        // A click on the selected item never reaches the listener. The initial selection that
        // build sets is not reported either.
        if (items[index].isSelected) return
        items.forEachIndexed { i, item -> item.isSelected = i == index }
        itemSelectedListener?.invoke(index)
    }

    inner class Builder(private val selected: Int) {
        private var textColor: ColorStateList? = null
        private var background: DrawableBuilder? = null
        private var rowGravity = RowGravity.LEFT
        private var horizontalGap = 0
        private var verticalGap = 0
        private var data: List<String> = emptyList()

        fun itemContentColorStateList(colors: ColorStateList) = apply { textColor = colors }

        fun itemBackground(builder: DrawableBuilder) = apply { background = builder }

        fun rowGravity(gravity: RowGravity) = apply { rowGravity = gravity }

        fun interval(horizontal: Int, vertical: Int) = apply {
            horizontalGap = horizontal
            verticalGap = vertical
        }

        fun setData(data: List<String>) = apply { this.data = data }

        fun build() {
            removeAllViews()
            items.clear()
            data.forEachIndexed { index, text ->
                val item = TextView(context)
                // Flow refers to its children by id, so each item needs a generated one.
                item.id = generateViewId()
                item.text = text
                item.gravity = Gravity.CENTER
                item.minHeight = getDp(28)
                item.setPadding(getDp(14), 0, getDp(14), 0)
                textColor?.let { item.setTextColor(it) }
                // background.build() runs once per item. Without a builder, the item gets no
                // background.
                item.background = background?.build()
                item.isSelected = index == selected
                item.setOnClickListener { select(index) }
                items.add(item)
                addView(item, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            }
            val flow = Flow(context)
            flow.setWrapMode(Flow.WRAP_CHAIN)
            flow.setHorizontalStyle(Flow.CHAIN_PACKED)
            // Packed rows go to the right edge with bias 1 and to the left edge with bias 0.
            flow.setHorizontalBias(if (rowGravity == RowGravity.RIGHT) 1f else 0f)
            flow.setHorizontalGap(horizontalGap)
            flow.setVerticalGap(verticalGap)
            flow.referencedIds = items.map { it.id }.toIntArray()
            // Width 0, with start and end constrained to the parent, makes the Flow span the whole
            // layout, which gives the rows their wrap width.
            addView(flow, LayoutParams(0, LayoutParams.WRAP_CONTENT).apply {
                startToStart = LayoutParams.PARENT_ID
                endToEnd = LayoutParams.PARENT_ID
                topToTop = LayoutParams.PARENT_ID
            })
        }
    }
}
