/*
 * Lets the user publish a red packet. init builds one selectable choice per entry of TIMES, styled
 * by the subclass, and keeps the chosen seconds in duration. publish reads amount and count,
 * checks them, asks the room through routerViewModel to publish, and then removes the window from
 * its parent. setRouterViewModel must be called before the publish button is pressed, since the
 * lateinit field throws otherwise. The window is clickable, so touches on it do not reach the
 * views beneath.
 */
package com.baijiayun.liveuibase.toolbox.redpacket

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

/**
 * The teacher's window that publishes a red packet through the room: its points, packets and how long it stays
 * open, chosen among the time choices that a template styles.
 */
abstract class RedPacketPublishWindow(context: Context) : FrameLayout(context) {
    private lateinit var routerViewModel: RouterViewModel
    /**
     * The selected time in seconds. It starts at the first entry, 10, which init shows as
     * selected.
     */
    private var duration = TIMES[0]

    /**
     * These three are called from init, before the subclass's own properties are initialised, so
     * implementations must not depend on those properties.
     */
    abstract fun getTimeSelBg(): Drawable

    abstract fun getTimeSelTextBg(): ColorStateList

    /**
     * Receives the default wrap-content params with a 12 dp end margin. The choice is added with
     * whatever this returns.
     */
    abstract fun getTimeSelLayoutParams(oldLayoutParams: ViewGroup.LayoutParams): ViewGroup.LayoutParams

    init {
        inflate(context, R.layout.bjy_base_window_red_packet_publish, this)
        setBackgroundResource(R.color.bjy_show_translucent)
        isClickable = true
        val times = findViewById<LinearLayout>(R.id.red_packet_time_container)
        for (seconds in TIMES) {
            val choice = TextView(context)
            choice.text = context.getString(R.string.base_red_packet_seconds, seconds)
            choice.gravity = Gravity.CENTER
            choice.setPadding(getDp(12), 0, getDp(12), 0)
            choice.background = getTimeSelBg()
            choice.setTextColor(getTimeSelTextBg())
            choice.isSelected = seconds == duration
            choice.setOnClickListener {
                duration = seconds
                // Selects only the tapped choice, so exactly one time shows as chosen.
                for (i in 0 until times.childCount) times.getChildAt(i).isSelected = times.getChildAt(i) == choice
            }
            times.addView(choice, getTimeSelLayoutParams(LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                marginEnd = getDp(12)
            }))
        }
        findViewById<TextView>(R.id.red_packet_close_tv).setOnClickListener { close() }
        findViewById<TextView>(R.id.red_packet_publish_tv).setOnClickListener { publish() }
    }

    fun setRouterViewModel(routerViewModel: RouterViewModel) {
        this.routerViewModel = routerViewModel
    }

    /**
     * Each packet holds at least one point.
     */
    private fun publish() {
        val amount = findViewById<EditText>(R.id.red_packet_amount_et).text.toString().toIntOrNull() ?: 0
        val count = findViewById<EditText>(R.id.red_packet_count_et).text.toString().toIntOrNull() ?: 0
        // Example: amount 5 with count 6 is refused, while 6 with 6 passes. A blank or non-numeric
        // field reads as 0 and is refused.
        if (count <= 0 || amount < count) {
            Toast.makeText(context, R.string.base_red_packet_invalid, Toast.LENGTH_SHORT).show()
            return
        }
        routerViewModel.liveRoom.requestRedPacketPublish(amount, count, duration)
        close()
    }

    private fun close() {
        (parent as? ViewGroup)?.removeView(this)
    }

    companion object {
        private val TIMES = intArrayOf(10, 20, 30)
    }
}
