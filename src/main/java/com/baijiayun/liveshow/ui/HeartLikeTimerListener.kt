/*
 * Drains pending likes at one heart per timer tick. When the count reaches zero, the tick disposes
 * its own subscription and clears the stored handle.
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.liveshow.ui.toolbox.like.TCHeartLayout

import kotlin.Unit

class HeartLikeTimerListener(private val activity: LiveShowActivity) : (Long?) -> Unit {
    override fun invoke(interval: Long?) {
        // The interval argument is ignored. Three pending likes take three ticks, and the fourth
        // tick stops the timer.
        if (activity.waitingShowLike > 0) {
            activity.findViewById<TCHeartLayout>(R.id.heartLayout).addFavor(activity.likeButtonEndMargin)
            activity.waitingShowLike--
        } else {
            activity.disposableOfLikeHeart?.dispose()
            activity.disposableOfLikeHeart = null
        }
    }

}
