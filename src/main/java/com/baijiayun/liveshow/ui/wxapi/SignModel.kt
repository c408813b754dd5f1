package com.baijiayun.liveshow.ui.wxapi

/**
 * A recharge order as the server signed it for WeChat pay.
 */
data class SignModel(
    val appId: String,
    val partnerId: String,
    val prepayId: String,
    val nonceStr: String,
    val timeStamp: String,
    val packageValue: String,
    val sign: String
)
