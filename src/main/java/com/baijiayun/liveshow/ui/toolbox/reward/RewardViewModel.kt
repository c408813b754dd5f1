/*
 * Holds observable state shared by the reward screens: pay method, phone-bind and recharge
 * prompts, coin balance and dismiss requests.
 */
package com.baijiayun.liveshow.ui.toolbox.reward

import androidx.lifecycle.MutableLiveData

import com.baijiayun.liveshow.ui.base.LiveShowRouterViewModel
import com.baijiayun.liveuibase.base.BaseViewModel

class RewardViewModel(val routerViewModel: LiveShowRouterViewModel) : BaseViewModel() {
    // 获取可用支付方式
    val notifyPayMethod = MutableLiveData<PayMethod>()

    // 获取当前可用tab
    val tabs = arrayListOf<String>()

    // 手机号绑定
    val notifyPhoneBind = MutableLiveData<Unit>()

    // 去充值
    val notifyRecharge = MutableLiveData<Unit>()

    // 用户金额信息
    val coinBalance = MutableLiveData<Pair<Boolean, Float?>>()

    //通用dismiss
    val notifyDismiss = MutableLiveData<Boolean>()

    enum class PayMethod {
        WE_PAY, NONE
    }

    /**
     * Registers nothing, so these values change only when other code sets them.
     */
    override fun subscribe() {
    }

}
