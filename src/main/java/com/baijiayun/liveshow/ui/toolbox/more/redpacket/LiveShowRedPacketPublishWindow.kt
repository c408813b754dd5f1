/*
 * Supplies the red-packet publish window's time selector styling by overriding three hooks of
 * RedPacketPublishWindow. The hooks give a rounded outline background whose stroke colour changes
 * when selected, a themed text colour list and a fixed 28dp height.
 */
package com.baijiayun.liveshow.ui.toolbox.more.redpacket

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.drawable.StateListDrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveuibase.toolbox.redpacket.RedPacketPublishWindow

class LiveShowRedPacketPublishWindow(context: Context) : RedPacketPublishWindow(context) {
    override fun getTimeSelBg(): Drawable {
        // Both states share the 1dp stroke and 14dp corners, half of the 28dp height set below,
        // and differ only in stroke colour.
        return StateListDrawableBuilder().selected(
                DrawableBuilder()
                        .strokeColor(ContextCompat.getColor(context, R.color.bjy_show_selected_color))
                        .strokeWidth(1.dp)
                        .cornerRadius(14.dp)
                        .build()
        ).normal(
                DrawableBuilder().cornerRadius(14.dp)
                        .strokeColor(ContextCompat.getColor(context, R.color.base_bg_stroke))
                        .strokeWidth(1.dp).build()
        ).build()
    }

    override fun getTimeSelTextBg(): ColorStateList {
        return ThemeDataUtil.getColorSelectProduct2MainText(context)
    }

    /**
     * Mutates the passed params in place and returns the same object, so only the height changes
     * while width and margins are kept.
     */
    override fun getTimeSelLayoutParams(oldLayoutParams: ViewGroup.LayoutParams): ViewGroup.LayoutParams {
        oldLayoutParams.height = 28.dp
        return oldLayoutParams
    }
}
