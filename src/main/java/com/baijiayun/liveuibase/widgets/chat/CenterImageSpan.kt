/*
 * Centres an image on the text's middle, halfway between ascent and descent. getSize widens the
 * line's metrics when the image is taller than the text. draw shifts the canvas so the drawable's
 * middle sits at that point.
 */
package com.baijiayun.liveuibase.widgets.chat

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An image in text, centred on the line's text height.
 */
class CenterImageSpan(drawable: Drawable, verticalAlignment: Int) : ImageSpan(drawable, verticalAlignment) {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val bounds = drawable.bounds
        if (fm != null) {
            val textMetrics = paint.fontMetricsInt
            // Example: ascent -20 and descent 6 give a centre of -7. A 40 px tall image spans -27
            // to 13, so ascent becomes -27 and descent 13.
            val center = (textMetrics.descent + textMetrics.ascent) / 2
            fm.ascent = minOf(textMetrics.ascent, center - bounds.height() / 2)
            fm.descent = maxOf(textMetrics.descent, center + bounds.height() / 2)
            fm.top = fm.ascent
            fm.bottom = fm.descent
        }
        // The width is bounds.right, so the drawable's bounds must be set before the span is
        // measured.
        return bounds.right
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val metrics = paint.fontMetricsInt
        canvas.save()
        // y is the baseline; adding the centre offset and subtracting half the image's height
        // gives the image's top.
        canvas.translate(x, (y + (metrics.descent + metrics.ascent) / 2 - drawable.bounds.height() / 2).toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
