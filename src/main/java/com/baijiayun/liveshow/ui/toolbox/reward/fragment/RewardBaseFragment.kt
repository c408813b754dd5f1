/*
 * Base for reward panels. On init it observes coinBalance, a pair of a bound flag and an amount,
 * to fill the balance text, then requests the account balance with the router's reward token.
 * observeActions turns the view model's phone-bind and recharge signals into router actions and
 * then sets notifyDismiss, whose observer removes this fragment. startReward sends a reward and
 * stores the balance that comes back. Subclasses implement clickToStartReward and
 * isNotEnoughBalance.
 */
package com.baijiayun.liveshow.ui.toolbox.reward.fragment

import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.baijiayun.livecore.models.livereward.LPLiveRewardConfigModel
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.base.LiveShowBaseFragment
import com.baijiayun.liveshow.ui.toolbox.reward.RewardViewModel
import com.uber.autodispose.AutoDispose

/**
 * A reward panel: loads the balance of the bound account, sends a reward through the room, and hands phone binding
 * and recharge to the room screen, closing itself. A tap beside the panel closes it too.
 */
abstract class RewardBaseFragment(val rewardViewModel: RewardViewModel) : LiveShowBaseFragment() {

    override fun init(view: View) {
        super.init(view)
        view.setOnClickListener { rewardViewModel.notifyDismiss.value = true }
        val balanceView = view.findViewById<TextView>(R.id.tv_reward_balance)
        rewardViewModel.coinBalance.observe(this) {
            balanceView.text = if (it.first) getString(R.string.bjy_show_reward_balance_bind, it.second)
            else getString(R.string.bjy_show_reward_unbound)
        }
        // The request is bound to rewardViewModel's scope rather than to this fragment. The
        // server's balance is divided by 100, so 1250 shows as 12.5. Any error stores an unbound
        // zero balance, which isNotBindPhone then reads as unbound.
        rewardViewModel.routerViewModel.liveRoom.liveShowVM.getAccountBalance(liveShowRouterViewModel.rewardToken)
            .`as`(AutoDispose.autoDisposable<Int>(rewardViewModel))
            .subscribe({ rewardViewModel.coinBalance.value = Pair(true, it / 100f) }) {
                rewardViewModel.coinBalance.value = Pair(false, 0f)
            }
    }

    override fun observeActions() {
        rewardViewModel.notifyPhoneBind.observe(this) {
            liveShowRouterViewModel.showPhoneBindDialog.value = Unit
            rewardViewModel.notifyDismiss.value = true
        }
        rewardViewModel.notifyRecharge.observe(this) {
            liveShowRouterViewModel.showRechargeFragment.value = true
            rewardViewModel.notifyDismiss.value = true
        }
        rewardViewModel.notifyDismiss.observe(this) {
            // commitAllowingStateLoss lets the removal run even after the host's state has been
            // saved.
            if (it) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    abstract fun clickToStartReward(cash: Float?)

    abstract fun isNotEnoughBalance(cash: Float): Boolean

    /**
     * True until the server has confirmed the bound account by its balance.
     */
    fun isNotBindPhone() = rewardViewModel.coinBalance.value?.first != true

    fun startReward(model: LPLiveRewardConfigModel) {
        rewardViewModel.routerViewModel.liveRoom.liveShowVM.sendReward(model, liveShowRouterViewModel.rewardToken)
            .`as`(AutoDispose.autoDisposable<Int>(rewardViewModel))
            .subscribe({
                // The reply is the new balance, also divided by 100, so the shown balance updates
                // after each reward.
                rewardViewModel.coinBalance.value = Pair(true, it / 100f)
                showToastMessage(getString(R.string.bjy_show_reward_sent))
            }) { showToastMessage(it.message.orEmpty()) }
    }

    fun showToastMessage(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}
