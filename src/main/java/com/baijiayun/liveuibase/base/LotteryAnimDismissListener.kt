/*
 * When the lottery animation ends, shows the result for the captured lottery model and then
 * removes the animation fragment from the activity.
 */
package com.baijiayun.liveuibase.base

import androidx.fragment.app.Fragment
import com.baijiayun.livecore.models.LPLotteryResultModel
import com.baijiayun.liveuibase.toolbox.lottery.LotteryAnimFragment

class LotteryAnimDismissListener(private val liveRoomActivity: LiveRoomActivity, private val model: LPLotteryResultModel) : LotteryAnimFragment.AnimListener {
    override fun onAnimDismiss() {
        liveRoomActivity.showLotteryInfo(model)
        liveRoomActivity.removeFragment(liveRoomActivity.lotteryAnimFragment as Fragment)
    }
}
