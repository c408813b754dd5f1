/*
 * Turns a reward event into a floating gift animation, but only when special effects are on, the
 * event is non-null and it is marked as floating.
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.livecore.models.livereward.LPLiveRewardConfigModel
import com.baijiayun.liveshow.ui.base.LiveShowRouterViewModel

import kotlin.Unit

class FloatGiftListener(private val viewModel: LiveShowRouterViewModel, private val activity: LiveShowActivity) : (LPLiveRewardConfigModel?) -> Unit {
    override fun invoke(item: LPLiveRewardConfigModel?) {
        if (!viewModel.showSpecialEffects) return
        item?.let{
            if (item.isFloat) {
                // Sender name and image URL are passed through unchanged.
                activity.addGiftAnim(item.sendUserName, item.imgUrl)
            }
        }
    }
}
