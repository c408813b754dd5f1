package com.baijiayun.liveshow.ui.toolbox.like

import android.content.res.TypedArray
import android.graphics.Path
import android.view.View
import android.view.ViewGroup
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.liveshow.ui.R
import java.util.Random
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min

/**
 * Moves a heart from the bottom of its layout to the top along a curve.
 */
abstract class TCAbstractPathAnimator(protected val mConfig: Config) {
    private val random = Random()

    /**
     * Adds the heart to the parent, marginEnd from its end edge, and starts it.
     */
    abstract fun start(child: View, parent: ViewGroup, marginEnd: Int)

    /**
     * A tilt of up to 15 degrees either way.
     */
    fun randomRotation() = random.nextFloat() * 30f - 15f

    /**
     * A cubic curve of translations from initY above the parent's bottom up to its top. It bends
     * towards the start edge by up to xRand, never further than the parent's width leaves room for
     * the heart; of the hearts in flight (counter), each of factor turns bends a little more. Every
     * control point lies in that box, so the whole curve does.
     */
    fun createPath(counter: AtomicInteger, view: View, factor: Int): Path {
        // A parent narrower than the heart leaves no room, so swing is 0 and the curve runs
        // straight up.
        val room = (view.width - mConfig.heartWidth).coerceAtLeast(0)
        // Integer maths, e.g. xRand 120, room 300, factor 3, counter 4: 120 * 2 / 3 = 80. factor
        // must be positive.
        val swing = min(mConfig.xRand, room) * (1 + counter.get() % factor) / factor
        // e.g. height 800, heart 60, initY 40: starts 700 px down.
        val bottom = (view.height - mConfig.heartHeight - mConfig.initY).coerceAtLeast(0).toFloat()
        // Some x in [-swing, 0], both ends included.
        fun x() = -random.nextInt(swing + 1).toFloat()
        return Path().apply {
            moveTo(-mConfig.initX.coerceIn(0, swing).toFloat(), bottom)
            // The end x is xPointFactor less half the swing, kept inside [-swing, 0].
            cubicTo(x(), bottom * 2 / 3, x(), bottom / 3, (mConfig.xPointFactor - swing / 2).coerceIn(-swing, 0).toFloat(), 0f)
        }
    }

    class Config {
        var initX = 0
        var initY = 0
        var xPointFactor = 0
        var xRand = 0
        var heartWidth = 0
        var heartHeight = 0
        var animDuration = 0L

        companion object {
            /**
             * Reads the TCHeartLayout attributes; the rest comes from the layout's measures.
             */
            fun fromTypeArray(a: TypedArray, initX: Int, initY: Int, xPointFactor: Int, heartWidth: Int, heartHeight: Int) = Config().apply {
                this.initX = initX
                this.initY = initY
                this.xPointFactor = xPointFactor
                this.heartWidth = heartWidth
                this.heartHeight = heartHeight
                // 40 dp when the layout sets no heart_xRand.
                xRand = a.getDimensionPixelOffset(R.styleable.TCHeartLayout_heart_xRand, getDp(40))
            }
        }
    }
}
