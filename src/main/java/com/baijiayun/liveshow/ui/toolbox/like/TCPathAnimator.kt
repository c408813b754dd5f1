/*
 * Animates a heart view along a curved path inside its parent, then removes it. start adds the
 * view at the parent's end edge, picks a path, and runs either a property AnimatorSet (API 21+) or
 * the FloatAnimation view animation on older versions. The first ten paths are built and cached,
 * and later hearts reuse a random cached one. mCounter tracks how many hearts are animating at the
 * moment and is handed to createPath.
 */
package com.baijiayun.liveshow.ui.toolbox.like

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Path
import android.graphics.PathMeasure
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.Transformation
import android.widget.RelativeLayout
import java.util.Random
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs

/**
 * 贝塞尔曲线动画
 */
class TCPathAnimator(config: TCAbstractPathAnimator.Config?) : TCAbstractPathAnimator(config!!) {
    private val mHandler = Handler(Looper.getMainLooper())
    private val mCounter = AtomicInteger(0)
    private val mRandom = Random()
    private var mPathVec = HashMap<Int, Path>()
    private var mCurrentPathCounts = 0

    override fun start(child: View, parent: ViewGroup, marginEnd: Int) {
        val lp = RelativeLayout.LayoutParams(
                mConfig.heartWidth, mConfig.heartHeight)
        lp.addRule(RelativeLayout.ALIGN_PARENT_END)
        lp.marginEnd = marginEnd
        parent.addView(child, lp)

        val path: Path?
        mCurrentPathCounts++
        if (mCurrentPathCounts > MAX_PATH_COUNTS) {
            // Keys 1..10 are all filled by now, and abs(nextInt() % 10) + 1 stays in 1..10. For
            // example, nextInt() = -37 gives -7, then 7, then key 8.
            path = mPathVec[abs(mRandom.nextInt() % MAX_PATH_COUNTS) + 1]
        } else {
            // The first ten calls create paths and store them under keys 1..10, matching
            // mCurrentPathCounts.
            path = createPath(mCounter, parent, 2)
            mPathVec[mCurrentPathCounts] = path
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This ofFloat overload moves the view's translationX and translationY together
            // through the path's points.
            val pathAnimator = ObjectAnimator.ofFloat(child, "translationX", "translationY", path)
            child.rotation = randomRotation()
            val alphaAnimator = ObjectAnimator.ofFloat(child, "alpha", 1.0f, 0.2f, 0.0f)
            val animatorscalex = ObjectAnimator.ofFloat(child, "scaleX", 1F, 0.8F, 0.6F, 0.4F)
            val animatorscaley = ObjectAnimator.ofFloat(child, "scaleY", 1F, 0.8F, 0.6F, 0.4F)
            animatorscalex.interpolator = DecelerateInterpolator()
            animatorscaley.interpolator = DecelerateInterpolator()
            val animatorSet = AnimatorSet()
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Removal is posted to the main looper instead of being done inside the end
                    // callback, while the counter drops at once.
                    mHandler.post { parent.removeView(child) }
                    mCounter.decrementAndGet()
                }

                override fun onAnimationStart(animation: Animator) {
                    mCounter.incrementAndGet()
                }
            })

            // All four animators share the set's duration and run in parallel, so the heart
            // drifts, fades and shrinks together.
            animatorSet.playTogether(pathAnimator, alphaAnimator, animatorscalex, animatorscaley)
            animatorSet.duration = mConfig.animDuration
            animatorSet.interpolator = LinearInterpolator()
            animatorSet.start()
        } else {
            // Before Lollipop, FloatAnimation takes the position from PathMeasure and also sets
            // the scale and rotation on the view.
            val floatAnimation = FloatAnimation(path, randomRotation(), parent, child)

            floatAnimation.duration = mConfig.animDuration
            floatAnimation.interpolator = LinearInterpolator()
            floatAnimation.setAnimationListener(object : Animation.AnimationListener{
                override fun onAnimationEnd(animation: Animation) {
                    mHandler.post { parent.removeView(child) }
                    mCounter.decrementAndGet()
                }
                override fun onAnimationRepeat(animation: Animation) {

                }
                override fun onAnimationStart(animation: Animation) {
                    mCounter.incrementAndGet()
                }
            })
            child.startAnimation(floatAnimation)
        }
    }

    /**
     * mView is dereferenced on every frame and parent in the constructor, so both must be non-null
     * despite their nullable types.
     */
    class FloatAnimation(path: Path?, private val mRotation: Float, parent: View?, private val mView: View?) : Animation() {
        private val mPm = PathMeasure(path, false)
        private val mDistance = mPm.length
        init {
            parent!!.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }

        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            val matrix = t.matrix
            // Maps the elapsed fraction to a distance along the path, so at interpolatedTime 0.5
            // the matrix translates to the point halfway along the path's length.
            mPm.getMatrix(interpolatedTime * mDistance, matrix, PathMeasure.POSITION_MATRIX_FLAG)
            mView!!.rotation = mRotation

            // Cubic shrink from 1 to 0.4: t = 0.5 gives 1 - 0.125 * 0.6 = 0.925, and t = 1 gives
            // 0.4.
            val scale = 1.0f - interpolatedTime * interpolatedTime * interpolatedTime * (1 - 0.4f)
            Log.d(TAG, "$scale***${mRotation * interpolatedTime}***$interpolatedTime")
            mView.scaleX = scale
            mView.scaleY = scale
            t.alpha = 1.0f - interpolatedTime

        }
    }

    companion object {

        private const val TAG = "TCPathAnimator"
        private const val MAX_PATH_COUNTS = 10
    }
}
