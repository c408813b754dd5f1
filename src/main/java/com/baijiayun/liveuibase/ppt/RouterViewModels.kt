package com.baijiayun.liveuibase.ppt

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

/**
 * The router view model of the room activity that this context is.
 */
internal fun Context.routerViewModelFor(): RouterViewModel =
    ViewModelProvider(this as FragmentActivity, BaseViewModelFactory { RouterViewModel() })[RouterViewModel::class.java]
