/*
 * A frame layout that tiles up to four children into fixed slots of its own area. onMeasure gives
 * each child an upper bound that matches its slot. onLayout places each child by its index, using
 * only the layer's width and height and ignoring the children's measured sizes. One child fills
 * the area, two sit side by side, three put child 0 on the left half and the others stacked on the
 * right, and four form a 2x2 grid. Any other count, zero included, is only logged, and the
 * children are neither measured nor placed.
 */
package com.baijiayun.liveshow.ui.mainvideopanel

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.baijiayun.bjyutils.log.LPLogger

class VideoLayer : FrameLayout {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The spec sizes are used whatever the mode, so the layer always takes the full size it is
        // offered.
        val specWidth = MeasureSpec.getSize(widthMeasureSpec)
        val specHeight = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(specWidth, specHeight)
        when (childCount) {
            1 -> {
                val localChildWidth: Int = MeasureSpec.makeMeasureSpec(specWidth, MeasureSpec.AT_MOST)
                val localChildHeight: Int =
                        MeasureSpec.makeMeasureSpec(specHeight, MeasureSpec.AT_MOST)
                getChildAt(0).measure(localChildWidth, localChildHeight)
            }
            2 -> {
                val localChildWidth: Int =
                        MeasureSpec.makeMeasureSpec(specWidth / 2, MeasureSpec.AT_MOST)
                val localChildHeight: Int =
                        MeasureSpec.makeMeasureSpec(specHeight, MeasureSpec.AT_MOST)
                (0 until childCount).forEach {
                    getChildAt(it).measure(localChildWidth, localChildHeight)
                }
            }
            3 -> {
                val localChildWidth: Int =
                        MeasureSpec.makeMeasureSpec(specWidth / 2, MeasureSpec.AT_MOST)
                val localBigChildHeight: Int =
                        MeasureSpec.makeMeasureSpec(specHeight, MeasureSpec.AT_MOST)
                // With a 1000x600 spec, child 0 gets up to 500x600 and the others up to 500x300.
                val localChildHeight: Int =
                        MeasureSpec.makeMeasureSpec(specHeight / 2, MeasureSpec.AT_MOST)
                (0 until childCount).forEach {
                    val view = getChildAt(it)
                    if (it == 0) {
                        view.measure(localChildWidth, localBigChildHeight)
                    } else {
                        view.measure(localChildWidth, localChildHeight)
                    }
                }
            }
            4 -> {
                val localChildWidth: Int =
                        MeasureSpec.makeMeasureSpec(specWidth / 2, MeasureSpec.AT_MOST)
                val localChildHeight: Int =
                        MeasureSpec.makeMeasureSpec(specHeight / 2, MeasureSpec.AT_MOST)
                (0 until childCount).forEach {
                    val view = getChildAt(it)
                    view.measure(localChildWidth, localChildHeight)
                }
            }
            else -> LPLogger.e("ChildCount at most 4")
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Halves use integer division, so with an odd width such as 1001 the right column ends at
        // 1000 and the last pixel stays empty.
        val width = right - left
        val height = bottom - top
        when (childCount) {
            1 -> {
                // Children are laid out in the layer's own coordinates, from 0,0.
                getChildAt(0).layout(0, 0, width, height)
            }
            2 -> {
                (0 until childCount).forEach {
                    // it % 2 picks the column: with width 1000, child 0 spans 0 to 500 and child 1
                    // spans 500 to 1000.
                    val leftaddition = (width / 2) * (it % 2)
                    val view = getChildAt(it)
                    view.layout(leftaddition, 0, (width / 2) + leftaddition, height)
                }
            }
            3 -> {
                (0 until childCount).forEach {
                    val view = getChildAt(it)
                    if (it == 0) {
                        view.layout(0, 0, width / 2, height)
                    } else {
                        val leftaddition = (width / 2)
                        // it / 2 is 0 for child 1 and 1 for child 2, so with height 600 their tops
                        // are 0 and 300.
                        val topaddition = (height / 2) * (it / 2)
                        view.layout(
                            leftaddition,
                            topaddition,
                            (width / 2) + leftaddition,
                            (height / 2) + topaddition
                        )
                    }
                }
            }
            4 -> {
                (0 until childCount).forEach {
                    val leftaddition = (width / 2) * (it % 2)
                    // it % 2 is the column and it / 2 the row: with 1000x600, child 3 spans from
                    // 500,300 to 1000,600.
                    val topaddition = (height / 2) * (it / 2)
                    val view = getChildAt(it)
                    view.layout(
                        leftaddition,
                        topaddition,
                        (width / 2) + leftaddition,
                        (height / 2) + topaddition
                    )
                }
            }
            else -> LPLogger.e("ChildCount at most 4")
        }
    }

}
