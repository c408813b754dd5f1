/*
 * Locks dragging on the clear-screen container when the speak queue reports warm-up video enabled;
 * it never turns drag back on.
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.liveshow.ui.base.LiveShowRouterViewModel
import com.baijiayun.liveshow.ui.view.clearscreen.ClearScreenLayout

import kotlin.Unit

class ClearScreenWarmUpListener(private val viewModel: LiveShowRouterViewModel, private val activity: LiveShowActivity): (Unit?) -> Unit {
    override fun invoke(data: Unit?) {
        // With warm-up video off this does nothing, so drag keeps whatever state other listeners
        // last set.
        if (viewModel.liveRoom.speakQueueVM.enableWarmingUpVideo()) {
            activity.findViewById<ClearScreenLayout>(R.id.clearScreenContainer).enableDrag(false)
        }
    }

}
