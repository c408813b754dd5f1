/*
 * Shows the preset cash reward amounts plus a trailing custom-amount cell in a RecyclerView, and
 * sends a cash reward once checks pass. init restores the selection saved in the router view model
 * and fills the adapter from cashModels; observeActions refills it whenever the cash config
 * changes. Tapping a preset cell selects it and shows its send button, while the custom cell opens
 * a dialog whose amount is sent directly. clickToStartReward checks the amount, the minimum, phone
 * binding, the balance and a send interval, and saves the selection when it leaves for binding or
 * recharge.
 */
package com.baijiayun.liveshow.ui.toolbox.reward.fragment

import android.app.Dialog
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.livecore.LiveSDK
import com.baijiayun.livecore.models.livereward.LPLiveRewardConfigModel
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.toolbox.reward.RewardViewModel
import com.baijiayun.liveshow.ui.toolbox.reward.dialog.CustomCashDialog
import com.baijiayun.liveshow.ui.view.HorizontalPageLayoutManager
import com.baijiayun.liveuibase.listeners.CallbackManager

/**
 * 金额打赏的 fragment
 */
class CashFragment(rewardViewModel: RewardViewModel) : RewardBaseFragment(rewardViewModel) {
    private var selectedPosition = -1//选择了哪个position
    private var cashAdapter: CashAdapter? = null

    override fun getLayoutId() = R.layout.bjy_show_fragment_cash

    override fun init(container: View) {
        super.init(container)
        // The saved position is read and then reset to -1, so a selection survives only one return
        // from the bind or recharge flow.
        selectedPosition = liveShowRouterViewModel.lastCashSelected
        liveShowRouterViewModel.lastCashSelected = -1
        cashAdapter = CashAdapter()
        val cashRecyclerView = container.findViewById<RecyclerView>(R.id.cash_recyclerView)

        cashRecyclerView.layoutManager = HorizontalPageLayoutManager(2, 3)
        cashRecyclerView.adapter = cashAdapter
        cashAdapter?.setDatas(rewardViewModel.routerViewModel.cashModels)
    }


    /**
     * Positions match items; setDatas always appends the custom label, so the list is never empty
     * and its last position is always the custom cell.
     */
    inner class CashAdapter : RecyclerView.Adapter<CashViewHolder>() {
        private var COMMON_CASH = 0
        private val CUSTOM_CASH = 1
        private var items = arrayListOf<String>()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CashViewHolder {
            return CashViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bjy_show_item_cash, parent, false))
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemViewType(position: Int): Int {
            // With three presets, positions 0–2 are COMMON_CASH and position 3 is CUSTOM_CASH.
            return if (position == items.size - 1) CUSTOM_CASH else COMMON_CASH
        }

        override fun onBindViewHolder(holder: CashViewHolder, position: Int) {
            val price = items[position]
            //构造价格
            holder.tvPrice.text = if (holder.itemViewType == CUSTOM_CASH) price else "¥$price"
            // For the custom label, toFloatOrNull gives null, which clickToStartReward rejects
            // with a toast.
            if (selectedPosition == position) {
                updateViewSelected(holder, price.toFloatOrNull())
            } else {
                updateViewNormal(holder)
            }
            holder.itemView.setOnClickListener {
                if (holder.itemViewType == CUSTOM_CASH) {
                    // A custom amount does not change selectedPosition; the dialog's validated
                    // value goes straight to clickToStartReward.
                    showCustomCashDialog { clickToStartReward(it) }
                } else {
                    updateViewSelected(holder, price.toFloatOrNull())
                    selectedPosition = position
                    CallbackManager.getInstance().cashClickListener?.onClick(price)
                    // A full rebind is needed so the previously selected row is redrawn through
                    // updateViewNormal.
                    notifyDataSetChanged()

                }
            }
        }

        fun setDatas(cashes: List<String>) {
            // Copies the list so appending the custom label leaves cashModels unchanged.
            val list = ArrayList(cashes)
            list.add("自定义")
            items = list
            notifyDataSetChanged()
        }

        private fun updateViewSelected(holder: CashViewHolder, cash: Float?) {
            holder.itemView.isSelected = true
            holder.tvGiftSend.visibility = View.VISIBLE
            // The listener captures this row's parsed price, so each bind replaces it.
            holder.tvGiftSend.setOnClickListener { clickToStartReward(cash) }
        }

        private fun updateViewNormal(holder: CashViewHolder?) {
            holder?.itemView?.isSelected = false
            holder?.tvGiftSend?.visibility = View.GONE
            // Holders are recycled, so the listener is cleared to stop a normal row from sending a
            // previous row's amount.
            holder?.tvGiftSend?.setOnClickListener(null)
        }

        /**
         *  显示自定义金额dialog
         */
        private fun showCustomCashDialog(action: ((Float) -> Unit)? = null) {
            // The dialog stays open while the amount is below minSetupMoney; it is dismissed only
            // after the action runs.
            val listener: (Dialog, Float) -> Unit = { dialog, money ->
                if (money < liveShowRouterViewModel.minSetupMoney) {
                    showToastMessage("输入金额最低为${liveShowRouterViewModel.minSetupMoney}元")
                } else {
                    action?.invoke(money)
                    dialog.dismiss()
                }
            }

            CustomCashDialog(requireContext(), listener).apply {
                show()
                // Runs after show(), so the dialog's window and decor view already exist.
                window?.run {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        decorView.windowInsetsController?.show(WindowInsets.Type.systemBars())
                    } else {
                        @Suppress("DEPRECATION")
                        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    }
                }
            }
        }
    }

    override fun observeActions() {
        super.observeActions()
        rewardViewModel.routerViewModel.notifyCashConfigChange.observe(this) {
            cashAdapter?.setDatas(rewardViewModel.routerViewModel.cashModels)
        }
    }

    override fun clickToStartReward(cash: Float?) {
        // Null covers a non-numeric price; zero and negative amounts are refused here too.
        if (cash == null || cash <= 0) {
            showToastMessage("请选择打赏金额")
            return
        }
        if (cash < liveShowRouterViewModel.minSetupMoney) {
            showToastMessage("自定义金额低于最低额度¥${liveShowRouterViewModel.minSetupMoney}")
            return
        }

        if (isNotBindPhone()) {
            rewardViewModel.notifyPhoneBind.value = Unit
            // Saving the position keeps the amount highlighted when this fragment is created again
            // after phone binding.
            liveShowRouterViewModel.lastCashSelected = selectedPosition //返回时，保持金额被选中
            return
        }

        if (isNotEnoughBalance(cash)) {
            rewardViewModel.notifyRecharge.value = Unit
            liveShowRouterViewModel.lastCashSelected = selectedPosition //返回时，保持金额被选中
            return
        }
        val currentTimeMillis = System.currentTimeMillis()
        // Sends are throttled; if the last send was at t and the timeout is T, any tap before t +
        // T is refused and the timestamp is left unchanged.
        if (currentTimeMillis - liveShowRouterViewModel.lastClickTimeMillis < LiveSDK.LIVE_SHOW_GIFT_SEND_TIME_OUT) {
            showToastMessage("请勿频繁打赏")
            return
        } else {
            // The timestamp is updated only for a send that passes every check.
            liveShowRouterViewModel.lastClickTimeMillis = currentTimeMillis
        }
        //开始打赏
        startReward(LPLiveRewardConfigModel(null, null, 0).apply {
            this.price = cash
        })
    }

    /**
     * Requires coinBalance to hold a value, since !! throws otherwise; a null second is treated as
     * 0, so any positive amount counts as unaffordable.
     */
    override fun isNotEnoughBalance(cash: Float): Boolean {
        //余额为0 或 小于打赏所需的金额
        return rewardViewModel.coinBalance.value!!.second == 0f || (rewardViewModel.coinBalance.value!!.second ?: 0f) < cash
    }

    /**
     * Each holder sets its own item background when it is created.
     */
    class CashViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvPrice: TextView = itemView.findViewById(R.id.tvCashPrice)
        val tvGiftSend: TextView = itemView.findViewById(R.id.tvCashSend)

        init {
            itemView.background = ContextCompat.getDrawable(itemView.context, R.drawable.bjy_show_bg_reward_item)
        }
    }

}
