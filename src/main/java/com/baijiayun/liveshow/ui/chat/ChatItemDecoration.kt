/*
 * Puts 4 dp of space above each chat row and fades rows out toward the top edge of the list.
 * onDraw runs before RecyclerView draws its children and opens an offscreen layer for them.
 * onDrawOver runs after the children and erases the top band with a gradient. It then composites
 * the layer back onto the canvas. The two calls share the saved count in layer, so they must come
 * in that order within one frame.
 */
package com.baijiayun.liveshow.ui.chat

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Shader
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the chat bubbles and fades the messages out over the top fadeHeight pixels of the list.
 */
class ChatItemDecoration(private val fadeHeight: Float, recyclerView: RecyclerView) : RecyclerView.ItemDecoration() {
    private val space = (4 * recyclerView.resources.displayMetrics.density).toInt()
    private val paint = Paint().apply {
        // DST_IN keeps each drawn row pixel only as opaque as the gradient at that height. Alpha 0
        // at y=0 erases rows there, full alpha at fadeHeight leaves them whole, and CLAMP keeps
        // below that full.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        shader = LinearGradient(0f, 0f, 0f, fadeHeight, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP)
    }
    private var layer = 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = space
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The layer covers the whole list, so the rows drawn next land in it rather than on the
        // window.
        layer = c.saveLayer(0f, 0f, parent.width.toFloat(), parent.height.toFloat(), null)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        c.drawRect(0f, 0f, parent.width.toFloat(), fadeHeight, paint)
        // Restoring to the count from onDraw pops this layer and any left above it, compositing
        // the faded rows.
        c.restoreToCount(layer)
    }
}
