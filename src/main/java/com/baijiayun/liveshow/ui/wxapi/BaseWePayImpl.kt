package com.baijiayun.liveshow.ui.wxapi

import android.content.Context
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Hands a signed order to the WeChat app through WeChat's open SDK, under the app id that the subclass gives.
 */
abstract class BaseWePayImpl {
    abstract fun getAppId(): String

    /**
     * False when no WeChat app takes the order: it then stays unpaid.
     */
    fun pay(context: Context, order: SignModel): Boolean {
        val api = WXAPIFactory.createWXAPI(context.applicationContext, getAppId(), true)
        // Without an installed app and a registration, nothing is sent.
        if (!api.isWXAppInstalled || !api.registerApp(getAppId())) return false
        // True means only that the request was sent, not that the payment went through.
        return api.sendReq(PayReq().apply {
            appId = order.appId
            partnerId = order.partnerId
            prepayId = order.prepayId
            nonceStr = order.nonceStr
            timeStamp = order.timeStamp
            packageValue = order.packageValue
            sign = order.sign
        })
    }
}
