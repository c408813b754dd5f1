/*
 * Shows the floating heart effect. Each addFavor call wraps a randomly chosen, preloaded heart
 * bitmap in a TCHeartView, optionally tints it, and hands it to a TCPathAnimator, which places and
 * animates it in this layout. The like icon is measured before the animator is built because the
 * animator's config uses the start height and heart size derived from it. Replacing drawableIds
 * reloads every heart image.
 */
package com.baijiayun.liveshow.ui.toolbox.like

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.liveshow.ui.R
import java.util.Random

/**
 * 送花效果界面。
 */
class TCHeartLayout : RelativeLayout {
    /**
     * Assigning a new array reloads both the shared sDrawables and this instance's bitmaps. An
     * empty array makes addFavor throw, since Random.nextInt(0) rejects a zero bound.
     */
    var drawableIds = intArrayOf(R.drawable.bjls_ic_heart1, R.drawable.bjls_ic_heart2, R.drawable.bjls_ic_heart3, R.drawable.bjls_ic_heart4, R.drawable.bjls_ic_heart5)
        set(value) {
            field = value
            initHeartDrawable()
        }

    private var mAnimator: TCAbstractPathAnimator? = null
    private val mRandom = Random()
    private var defStyleAttr = 0 // 用于在布局文件中引用了同一个 style 资源
    private var initX = 0 // 贝塞尔曲线起点 x 轴坐标
    private var pointx = 0 // 贝塞尔曲线终点 x 轴坐标
    private var textHeight = 0
    private var animTime: Int = 0

    private var mAttributeSet: AttributeSet? = null

    private var mHearts: Array<Bitmap?>? = null

    private var mHeartsDrawable: Array<BitmapDrawable?>? = null

    private var dWidth: Int = 0
    private var dHeight: Int = 0
    var imgColor = 0

    /**
     * Order matters: initLayout fills dWidth, dHeight and textHeight, and init reads them when
     * building the animator config.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.animTime = 1500
        this.mAttributeSet = attrs
        initLayout(context)
        initHeartDrawable()
        init(attrs, defStyleAttr)
    }

    /**
     * 设置动画时间
     */
    private fun setAnimTime(animTime: Int) {
        this.animTime = animTime
        // Rebuilding the animator is what applies the new duration, and hearts already started
        // keep their old animations. mAttributeSet is set by the only constructor.
        init(mAttributeSet!!, defStyleAttr)
    }

    private fun initLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.bjy_show_layout_like, this)
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.bjls_ic_like)
        dHeight = bitmap.width
        dWidth = bitmap.height
        // The start height is 30 dp plus half of dHeight. For example, getDp(30) = 90 px and
        // dHeight = 60 give textHeight = 120.
        textHeight = getDp(30) + dHeight / 2
        pointx = dWidth
        bitmap.recycle()
    }

    private fun init(attrs: AttributeSet, defStyleAttr: Int) {
        // Load attributes
        val a = context.obtainStyledAttributes(
                attrs, R.styleable.TCHeartLayout, defStyleAttr, 0)

        initX = 0
        // Random end offset in -10..9. It replaces the value set in initLayout.
        pointx = mRandom.nextInt(20) - 10
        val config = TCAbstractPathAnimator.Config.fromTypeArray(
                a, initX, textHeight, pointx, dWidth, dHeight)
        config.animDuration = animTime.toLong()
        mAnimator = TCPathAnimator(config)

        a.recycle()
    }

    override fun clearAnimation() {
        (0 until childCount)
                .map { getChildAt(it) }
                .forEach { it.clearAnimation() }
        // Every child's animation is stopped before the children are removed, so any hearts still
        // in flight disappear.
        removeAllViews()
    }

    private fun resourceLoad() {
        mHearts = arrayOfNulls(drawableIds.size)
        mHeartsDrawable = arrayOfNulls(drawableIds.size)

        for (i in drawableIds.indices) {
            mHearts?.set(i, BitmapFactory.decodeResource(resources, drawableIds[i]))
            mHeartsDrawable?.set(i, BitmapDrawable(resources, mHearts?.get(i)))
        }
    }

    private fun initHeartDrawable() {
        // sDrawables lives in the companion object, so each layout that initializes overwrites the
        // array that every other instance sees.
        sDrawables = arrayOfNulls(drawableIds.size)
        for (i in drawableIds.indices) {
            sDrawables?.set(i, ContextCompat.getDrawable(getContext(), drawableIds[i]))
        }
        resourceLoad()
    }

    fun addFavor(marginEnd: Int) {
        val view = TCHeartView(context)
        // nextInt(size) already yields 0..size-1, so the modulo leaves the index unchanged.
        val index = mRandom.nextInt(drawableIds.size) % drawableIds.size
        view.setDrawable(
                if (mHeartsDrawable != null) mHeartsDrawable!![index]
                else null
        )
        if (imgColor != 0) {
            view.setColor(imgColor)
        }
        // init sets mAnimator during construction, so it is non-null here, and the animator itself
        // adds the view to this layout.
        mAnimator!!.start(view, this, marginEnd)
    }

    companion object {


        // 心图片资源
        var sDrawables: Array<Drawable?>? = null

        const val TAG = "TCHeartLayout"

        /**
         * sp 2 px
         */
        fun sp2px(context: Context, spValue: Float): Int {
            val fontScale = context.resources.displayMetrics.scaledDensity
            // Adding 0.5 before truncating rounds positive values to the nearest integer. For
            // example, 14 sp at scaledDensity 2.0 gives 28.5, so the result is 28 px.
            return (spValue * fontScale + 0.5f).toInt()
        }
    }
}
