/*
 * Picks how to show a gift: an SVGA animation when the gift URL ends in svga and memory allows,
 * otherwise a static image from imgUrl.
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.livecore.models.livereward.LPLiveRewardConfigModel
import com.baijiayun.liveshow.ui.base.LiveShowRouterViewModel

import kotlin.Unit

class GiftAnimationListener(private val viewModel: LiveShowRouterViewModel, private val activity: LiveShowActivity) : (LPLiveRewardConfigModel?) -> Unit {
    override fun invoke(model: LPLiveRewardConfigModel?) {
        // With special effects off, no gift animation is shown at all, and the queue moves on.
        if (!viewModel.showSpecialEffects) { activity.giftAnimationEnd(); return }
        // A null model, or one with no usable URL, shows nothing and does not call
        // giftAnimationEnd on this path.
        model?.let {
            // Low memory sends an svga gift to the static-image branch instead of skipping it.
            if (!model.giftUrl.isNullOrBlank() && model.giftUrl!!.endsWith("svga") && activity.hasEnoughMemory()) {
                activity.showSVGAGift(model.giftUrl, model.imgUrl)
            } else if (!model.imgUrl.isNullOrBlank()) {
                activity.showStaticGift(model.imgUrl)
            }
        }

    }

}
