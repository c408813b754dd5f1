/*
 * Makes the lottery screen use the activity-scoped LiveShowRouterViewModel, shared with other
 * components that fetch it from the same activity.
 */
package com.baijiayun.liveshow.ui.toolbox

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.liveshow.ui.base.LiveShowRouterViewModel
import com.baijiayun.liveuibase.toolbox.lottery.LotteryFragment

class LiveShowLotteryFragment:LotteryFragment() {
    override fun init(view: View) {
        super.init(view)
        // Runs after super.init, and if no activity is attached, routerViewModel keeps its earlier
        // value.
        activity?.let {
            routerViewModel = ViewModelProvider(it, BaseViewModelFactory { LiveShowRouterViewModel() })
                    .get(LiveShowRouterViewModel::class.java)
        }
    }
}
