package com.baijiayun.liveshow.ui.toolbox.reward.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livecore.models.livereward.LPRechargeParamsModel
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.base.LiveShowRouterViewModel
import com.baijiayun.liveshow.ui.toolbox.reward.KeyBoardObserver
import com.baijiayun.liveshow.ui.toolbox.reward.MoneyRelativeLayout
import com.baijiayun.liveshow.ui.toolbox.reward.RewardViewModel
import com.uber.autodispose.AutoDispose

class RechargeDialogFragment(val liveShowRouterViewModel: LiveShowRouterViewModel) : BaseDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.bjy_show_fragment_recharge
    }

    private lateinit var rewardViewModel: RewardViewModel
    private var keyBoardObserver: KeyBoardObserver? = null


    private var dismissListener: DialogInterface.OnDismissListener? = null

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        title(getString(R.string.bjy_show_recharge_title))
        setTitleBackground(ContextCompat.getDrawable(contextReference, R.drawable.bjy_show_bg_window_dark))
        setTitleTextColor(ContextCompat.getColor(contextReference, R.color.live_white))
        showCross()
        contentBackgroundColor(ContextCompat.getColor(contextReference, R.color.bjy_show_window_bg_dark_color))
        rewardViewModel = ViewModelProvider(this, BaseViewModelFactory {
            RewardViewModel(liveShowRouterViewModel)
        }).get(RewardViewModel::class.java)
        subscribe()
        `$`.id(R.id.rg_pay_method).view<RadioGroup>()
                .apply {
                    setOnCheckedChangeListener { _, checkedId ->
                        rewardViewModel.notifyPayMethod.postValue(getPayMethodById(checkedId))
                    }
                    clearCheck()
                }
        rewardViewModel.notifyPayMethod.postValue(RewardViewModel.PayMethod.NONE)

        selectedBalance = 0f
        `$`.id(R.id.tv_pay_confirm).clicked {
            when (rewardViewModel.notifyPayMethod.value) {
                RewardViewModel.PayMethod.WE_PAY -> {
                    if (selectedBalance <= 0) {
                        showToast("请选择或输入有效金额")
                    } else {
                        preRecharge(selectedBalance)
                    }
                }
                else -> {}
            }
        }

        val view: MoneyRelativeLayout = `$`.id(R.id.rl_recharge_amount).view()
        activity?.let {
            keyBoardObserver = KeyBoardObserver().apply {
                observe(it.findViewById(android.R.id.content), object : KeyBoardObserver.KeyboardListener {
                    override fun onKeyboardChange(isShow: Boolean, keyboardHeight: Int) {
                        // drop the custom amount input focus once the keyboard is gone
                        if (!isShow) {
                            view.clearFocus()
                        }
                    }
                })
            }
        }
        view.setItemSelectedListener(object : MoneyRelativeLayout.ItemSelectedListener {
            override fun itemSelected(money: Float, position: Int) {
                selectedBalance = if (money > 0) money else 0f
                rewardViewModel.notifyPayMethod.postValue(rewardViewModel.notifyPayMethod.value)
            }

        })
        view.post {
            view.addMoneyItems(arrayListOf(
                    MoneyRelativeLayout.MoneyModel("5.00",5f,false),
                    MoneyRelativeLayout.MoneyModel("10.00",10f,false),
                    MoneyRelativeLayout.MoneyModel("20.00",20f,false),
                    MoneyRelativeLayout.MoneyModel("50.00",50f,false),
                    MoneyRelativeLayout.MoneyModel("100.00",100f,false),
                    MoneyRelativeLayout.MoneyModel("200.00",200f,true)),3)
        }
    }

    private fun subscribe() {
        rewardViewModel.coinBalance.observe(this, Observer {
            if (it.first) {
                `$`.id(R.id.tv_all_balance).text(getString(R.string.bjy_show_reward_balance_bind, it.second))
            } else {
                dismissAllowingStateLoss()
            }
        })
        rewardViewModel.notifyPayMethod.observe(this, Observer {
            `$`.id(R.id.tv_pay_confirm).text(when (it) {
                RewardViewModel.PayMethod.WE_PAY ->
                    getString(R.string.bjy_show_recharge_confirm, getString(R.string.bjy_show_recharge_wepay), selectedBalance)
                else -> "请选择一种支付方式"
            })
        })

        updateAccountBalance()
    }

    private fun updateAccountBalance() {
        rewardViewModel.routerViewModel.liveRoom.liveShowVM.getAccountBalance(liveShowRouterViewModel.rewardToken)
                .`as`(AutoDispose.autoDisposable<Int>(rewardViewModel))
                .subscribe({
                    rewardViewModel.coinBalance.value = Pair(true, it / 100f)
                }) {
                    showToast("验证信息失效，请重新绑定：${it.message}")
                    rewardViewModel.coinBalance.value = Pair(false, 0f)
                }
    }

    private var selectedBalance = 0f


    private fun getPayMethodById(id: Int): RewardViewModel.PayMethod {
        return when (id) {
            R.id.rb_wepay -> RewardViewModel.PayMethod.WE_PAY
            else -> RewardViewModel.PayMethod.NONE
        }
    }


    private fun preRecharge(balance: Float) {
        rewardViewModel.routerViewModel.liveRoom.liveShowVM.getObservableOfStartRecharge(Math.round(balance * 100), liveShowRouterViewModel.rewardToken)
                .`as`(AutoDispose.autoDisposable<LPRechargeParamsModel>(rewardViewModel))
                .subscribe({
                    dismissAllowingStateLoss()
                    rewardViewModel.routerViewModel.callUpWePay.value = it
                }) {
                    showToast("获取充值订单信息失败：${it.message}")
                }
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams?) {
        super.setWindowParams(windowParams)
        windowParams!!.height = windowParams.height.div(4) * 5
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        keyBoardObserver?.release()

    }

    fun setOnDismissListener(dismissListener: DialogInterface.OnDismissListener) {
        this.dismissListener = dismissListener
    }
}
