/*
 * Shows or hides the shop menu icon, but only for students. For other user types the icon is never
 * changed here.
 */
package com.baijiayun.liveshow.ui

import android.view.View

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.liveshow.ui.base.LiveShowRouterViewModel
import com.opensource.svgaplayer.SVGAImageView

import kotlin.Unit

class ShopMenuVisibilityListener(private val viewModel: LiveShowRouterViewModel, private val activity: LiveShowActivity) : (Boolean?) -> Unit {
    override fun invoke(isVisible: Boolean?) {
        if (viewModel.liveRoom.currentUser.type === LPConstants.LPUserType.Student) {
            // Only an explicit false hides the icon. Both null and true give VISIBLE.
            activity.findViewById<SVGAImageView>(R.id.shop_menu_iv).visibility = if (isVisible != false) View.VISIBLE else View.GONE
        }
        
    }

}
