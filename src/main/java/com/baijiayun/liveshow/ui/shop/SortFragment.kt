/*
 * Shows the on-sale products in a reorderable list, lets the user drag rows up or down, and
 * submits the resulting order to the live room's show view model. init binds the layout, builds
 * the adapter, attaches the drag helper and fills the list from the current on-sale products,
 * while observeActions refills it each time the on-sale stream emits. A drag goes from
 * MoveCallback to the adapter's itemMove, and the adapter's move notification then reaches
 * MoveAdapterObserver, which refreshes the top/down button states of the two affected rows. Save
 * sends the adapter's current list and returns to the shop only on a true result.
 */
package com.baijiayun.liveshow.ui.shop

import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.bjyutils.toast.ToastCompat
import com.baijiayun.livecore.models.LPLiveProductModel
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.base.LiveShowBaseFragment
import com.baijiayun.liveshow.ui.databinding.BjyShowFragmentShopSortBinding
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The callback is shared by the adapter's rows and by this screen's back and save actions.
 */
class SortFragment(val callback: ProductAdapter.ProductCallback) : LiveShowBaseFragment() {
    var binding: BjyShowFragmentShopSortBinding? = null
    var adapter: ProductAdapter? = null

    /**
     * A single instance is kept so onDestroy unregisters the same observer object that init
     * registered.
     */
    private val moveAdapterObserver: MoveAdapterObserver = MoveAdapterObserver()

    /**
     * Holds the latest save request; it is disposed before a new save starts and on destroy, so at
     * most one request stays subscribed.
     */
    private var disposeOfSort: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.bjy_show_fragment_shop_sort
    }

    override fun init(view: View) {
        super.init(view)
        binding = BjyShowFragmentShopSortBinding.bind(view)
        binding?.let { binding ->
            binding.ivSortBack.setOnClickListener {
                callback.onBackToShop(this)
            }

            binding.ivSortSave.setOnClickListener {
                adapter?.let { adapter ->
                    RxUtils.dispose(disposeOfSort)
                    // The order sent is whatever adapter.productList holds after the drags; only a
                    // result equal to true shows the success toast and goes back, any other value
                    // leaves the screen open with no message.
                    disposeOfSort = routerViewModel.liveRoom.liveShowVM.requestSortOnSellProducts(adapter.productList).subscribe(
                            {
                                if (it == true) {
                                    ToastCompat.showToast(contextReference, "保存成功", Toast.LENGTH_SHORT)
                                    callback.onBackToShop(this)
                                }
                            },
                            { e ->
                                ToastCompat.showToast(contextReference, e.message.toString(), Toast.LENGTH_SHORT)
                            }
                    )
                }
            }

            adapter = ProductAdapter(contextReference, routerViewModel.liveRoom, true, callback)
            // Registered before the list is attached and filled, so every move the adapter reports
            // from the first drag onward reaches the observer.
            adapter?.registerAdapterDataObserver(moveAdapterObserver)
            binding.recyclerSortResult.layoutManager = LinearLayoutWrapManager(contextReference)
            binding.recyclerSortResult.adapter = adapter
            //联动recyclerview
            ItemTouchHelper(MoveCallback()).attachToRecyclerView(binding.recyclerSortResult)

            // The first fill uses the list the view model already holds instead of waiting for the
            // stream to emit.
            updateSortResult(routerViewModel.liveRoom.liveShowVM.productsOnSale)
        }
    }

    override fun observeActions() {
        super.observeActions()
        compositeDisposable.add(
                routerViewModel.liveRoom.liveShowVM.observableOfSellProducts
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // Skips emissions that arrive before init has bound the views.
                            if (binding != null) {
                                updateSortResult(routerViewModel.liveRoom.liveShowVM.productsOnSale)
                            }
                        }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter?.unregisterAdapterDataObserver(moveAdapterObserver)
        RxUtils.dispose(disposeOfSort)
    }

    /**
     * 更新商品
     * 1。初始化
     * 2。在售列表更新
     */
    private fun updateSortResult(productList: List<LPLiveProductModel>) {
        // An empty list shows the empty icon and text but is still passed to setData, so the
        // adapter receives the empty state too.
        binding?.let { binding ->
            if (productList.isEmpty()) {
                binding.ivSortEmptyIcon.visibility = View.VISIBLE
                binding.tvSortEmptyDesc.visibility = View.VISIBLE
            } else {
                binding.ivSortEmptyIcon.visibility = View.GONE
                binding.tvSortEmptyDesc.visibility = View.GONE
            }
            adapter?.setData(productList)
        }
    }

    inner class MoveCallback : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // Only vertical drags are allowed and the swipe flags are 0, so swiping is disabled
            // and onSwiped has nothing to handle.
            return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            // Returning true accepts each step, so the dragged row keeps following the finger.
            adapter?.itemMove(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        }
    }

    inner class MoveAdapterObserver : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount)
            // A move onto the same position changes no row's edge status, so nothing is refreshed.
            if (fromPosition == toPosition) return
            binding?.let { binding ->
                val vhFrom = binding.recyclerSortResult.findViewHolderForAdapterPosition(fromPosition) as ProductAdapter.ViewHolder
                val vhTo = binding.recyclerSortResult.findViewHolderForAdapterPosition(toPosition) as ProductAdapter.ViewHolder
                adapter?.let {
                    // maxPosition is the last index; with 5 items it is 4.
                    updateVHEnableStatus(vhFrom, fromPosition, it.itemCount - 1)
                    updateVHEnableStatus(vhTo, toPosition, it.itemCount - 1)
                }
            }
        }

        /**
         * Only the two rows named by the move are refreshed here; other visible rows are not
         * touched.
         */
        private fun updateVHEnableStatus(viewHolder: ProductAdapter.ViewHolder, position: Int, maxPosition: Int) {
            // With 5 items, a row at index 0 gets its top button disabled and greyed, a row at 4
            // gets its down button disabled, and any other index enables both in white. With a
            // single item, index 0 is also the last index, but the 0 branch is checked first and
            // wins.
            when (position) {
                0 -> {
                    viewHolder.tvChangeShelfStateOrTop.isEnabled = false
                    viewHolder.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(contextReference, R.color.base_assistant_text_color))
                    viewHolder.tvDetailOrDown.isEnabled = true
                    viewHolder.tvDetailOrDown.setTextColor(ContextCompat.getColor(contextReference, R.color.live_white))
                }
                maxPosition -> {
                    viewHolder.tvChangeShelfStateOrTop.isEnabled = true
                    viewHolder.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(contextReference, R.color.live_white))
                    viewHolder.tvDetailOrDown.isEnabled = false
                    viewHolder.tvDetailOrDown.setTextColor(ContextCompat.getColor(contextReference, R.color.base_assistant_text_color))
                }
                else -> {
                    viewHolder.tvChangeShelfStateOrTop.isEnabled = true
                    viewHolder.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(contextReference, R.color.live_white))
                    viewHolder.tvDetailOrDown.isEnabled = true
                    viewHolder.tvDetailOrDown.setTextColor(ContextCompat.getColor(contextReference, R.color.live_white))
                }
            }
        }
    }
}
