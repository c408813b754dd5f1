/*
 * Gives the payment base class the app id read from the supplied sign model.
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.liveshow.ui.wxapi.BaseWePayImpl
import com.baijiayun.liveshow.ui.wxapi.SignModel

class SignedWePayImpl(private val signModel: SignModel) : BaseWePayImpl(){
    override fun getAppId(): String = signModel.appId
}
