/*
 * Gives each live-show fragment the LiveShowRouterViewModel scoped to its host activity, so
 * fragments of one activity share its state and events.
 */
package com.baijiayun.liveshow.ui.base

import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.liveuibase.base.BasePadFragment

abstract class LiveShowBaseFragment : BasePadFragment() {

    lateinit var liveShowRouterViewModel: LiveShowRouterViewModel
        protected set

    /**
     * ViewModelProvider keeps one instance per activity, so both lookups return the same object.
     * With no activity attached, liveShowRouterViewModel stays uninitialized and reading it
     * throws.
     */
    override fun init(view: View) {
        super.init(view)
        activity?.let {
           setRouterViewModel(
               ViewModelProvider(it, BaseViewModelFactory {
                   LiveShowRouterViewModel()
               })[LiveShowRouterViewModel::class.java]
           )

            liveShowRouterViewModel = ViewModelProvider(it, BaseViewModelFactory {
                LiveShowRouterViewModel()
            })[LiveShowRouterViewModel::class.java]

        }
    }
}
