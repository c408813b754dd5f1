package com.baijiayun.liveshow.ui.view

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays items out in pages of rows x columns, page after page to the right, and scrolls across the pages.
 * Items fill each page row by row: with 2 rows of 3, items 0-2 make the first row, 3-5 the second, 6 starts page 2.
 */
class HorizontalPageLayoutManager(private val rows: Int, private val columns: Int) : RecyclerView.LayoutManager() {
    private var offsetX = 0

    override fun generateDefaultLayoutParams() =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun canScrollHorizontally() = true

    private val pageWidth get() = width - paddingLeft - paddingRight

    /**
     * The offset of the last page. For example, 7 items at 2x3 make pages 0 and 1, so the most is
     * one page width. With no items it is 0.
     */
    private val maxOffset get() = ((itemCount - 1).coerceAtLeast(0) / (rows * columns)) * pageWidth

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Brings the offset back in range after the item count or the size changes.
        offsetX = offsetX.coerceIn(0, maxOffset)
        fill(recycler, state)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // Returns only what was used, so RecyclerView can tell when an edge is reached.
        val consumed = (offsetX + dx).coerceIn(0, maxOffset) - offsetX
        offsetX += consumed
        fill(recycler, state)
        return consumed
    }

    /**
     * Lays out the items that show at the current offset and recycles the others.
     */
    private fun fill(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val perPage = rows * columns
        val itemWidth = pageWidth / columns
        val itemHeight = (height - paddingTop - paddingBottom) / rows
        for (position in 0 until state.itemCount) {
            // Page start plus column. At 2x3, item 7 lands on page 1, column 1, row 0.
            val left = paddingLeft + position / perPage * pageWidth + position % columns * itemWidth - offsetX
            // Items wholly off the visible page are skipped.
            if (left + itemWidth <= paddingLeft || left >= paddingLeft + pageWidth) continue
            val top = paddingTop + position % perPage / columns * itemHeight
            val child = recycler.getViewForPosition(position)
            addView(child)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Sized exactly to its cell, less its margins.
            child.measure(
                View.MeasureSpec.makeMeasureSpec(itemWidth - params.leftMargin - params.rightMargin, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(itemHeight - params.topMargin - params.bottomMargin, View.MeasureSpec.EXACTLY)
            )
            layoutDecoratedWithMargins(child, left, top, left + itemWidth, top + itemHeight)
        }
        // Scrapped views that were not laid out again go back to the pool.
        recycler.scrapList.toList().forEach { recycler.recycleView(it.itemView) }
    }
}
