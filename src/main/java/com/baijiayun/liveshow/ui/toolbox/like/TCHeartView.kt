/*
 * Image view whose two setters just forward a drawable to setImageDrawable and a color to
 * setColorFilter for tinting.
 */
package com.baijiayun.liveshow.ui.toolbox.like

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatImageView

/**
 * One heart of the like effect.
 */
class TCHeartView(context: Context) : AppCompatImageView(context) {
    fun setDrawable(drawable: Drawable?) = setImageDrawable(drawable)

    fun setColor(color: Int) = setColorFilter(color)
}
