/*
 * Handles phone-binding results. Success stores the reward config and then reopens the gift menu;
 * failure only shows a retry toast.
 */
package com.baijiayun.liveshow.ui

import androidx.appcompat.widget.AppCompatImageView

import com.baijiayun.liveshow.ui.base.LiveShowRouterViewModel
import com.baijiayun.liveshow.ui.toolbox.reward.dialog.PhoneBindDialog

class PhoneBindCallbackImpl(private val activity: LiveShowActivity,
                            private val viewModel: LiveShowRouterViewModel) : PhoneBindDialog.BindPhoneCallback{
    override fun bindSucceed(phone: String, token: String) {
        // saveRewardConfig takes the token first, the reverse of the order in bindSucceed.
        activity.liveShowRouterViewModel.saveRewardConfig(token, phone)
        // The click runs the gift menu's own listener again, now with the saved config.
        activity.findViewById<AppCompatImageView>(R.id.gift_menu_iv).performClick()
    }

    override fun bindFailed(errMessage: String) {
        // errMessage is not shown; the user sees a fixed message asking them to retry.
        viewModel.showToast("绑定失败，请重试")
    }
}
