/*
 * Fills its layout once in init from the latest result in the router's action2Lottery. The user
 * has won when any winner's userId equals the current user's. Without a result the texts stay as
 * laid out and the close button gets no listener. Closing removes the fragment through its parent
 * fragment manager.
 */
package com.baijiayun.liveuibase.toolbox.lottery

import android.view.View
import android.widget.TextView
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment

/**
 * Shows the current user the room's latest lottery result: whether they won the prize, and who won.
 */
open class LotteryFragment : BasePadFragment() {

    override fun getLayoutId() = R.layout.bjy_base_fragment_lottery

    override fun init(view: View) {
        super.init(view)
        val result = routerViewModel.action2Lottery.value ?: return
        val won = result.winners.any { it.userId == routerViewModel.liveRoom.currentUser.userId }
        view.findViewById<TextView>(R.id.lottery_result_tv).text =
            if (won) getString(R.string.base_lottery_won, result.prize) else getString(R.string.base_lottery_lost)
        view.findViewById<TextView>(R.id.lottery_winners_tv).text = result.winners.joinToString("\n") { it.name }
        view.findViewById<View>(R.id.lottery_close_tv).setOnClickListener {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
