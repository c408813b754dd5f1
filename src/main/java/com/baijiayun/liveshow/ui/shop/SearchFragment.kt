/*
 * Shows a product search page. A throttled search button sends the typed query to the room's
 * live-show view model, and the latest result list fills a ProductAdapter plus a result count with
 * an empty-state icon. Each new query cancels the previous pending one, a change in sold products
 * reruns the current query, and a product-explain update only redraws the list. Back navigation
 * and item actions go to the callback passed in.
 */
package com.baijiayun.liveshow.ui.shop

import android.view.View
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPLiveProductModel
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.base.LiveShowBaseFragment
import com.baijiayun.liveshow.ui.databinding.BjyShowFragmentShopSearchBinding
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class SearchFragment(val callback: ProductAdapter.ProductCallback) : LiveShowBaseFragment() {
    var binding : BjyShowFragmentShopSearchBinding? = null
    /**
     * Resolved on first use from routerViewModel, which must be ready before init builds the
     * adapter.
     */
    val liveRoom: LiveRoom by lazy { routerViewModel.liveRoom }
    var adapter : ProductAdapter? = null
    private var disposeOfSearchResult : Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.bjy_show_fragment_shop_search
    }

    override fun init(v: View) {
        super.init(v)

        binding = BjyShowFragmentShopSearchBinding.bind(v)
        binding?.let {
            // Here this is the fragment, since let does not rebind it.
            it.ivSearchBack.setOnClickListener {
                callback.onBackToShop(this)
            }

            // Only the first click in each 500 ms window passes. The text is read when the click
            // arrives, because the subscriber ignores its value and it still names the binding.
            compositeDisposable.add(
                RxUtils.clicks(it.ivStartSearch)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { _ ->
                        requestSearch(it.etSearchContent.getText().toString())
                    })

            adapter = ProductAdapter(contextReference, liveRoom, false, callback)
            it.recyclerSearchResult.layoutManager = LinearLayoutWrapManager(contextReference)

            it.recyclerSearchResult.adapter = adapter

            // Starts in the empty state: a count of 0 with the empty icon and text shown.
            updateSearchResult(ArrayList())

        }
    }

    override fun observeActions() {
        compositeDisposable.add(
            liveRoom.liveShowVM.observableOfSellProducts
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    binding?.let {
                        requestSearch(it.etSearchContent.getText().toString())
                    }
                })

        compositeDisposable.add(
            liveRoom.liveShowVM.observableOfProductExplain
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    adapter?.notifyDataSetChanged()
                })
    }

    private fun requestSearch(query : String) {
        // Dropping the earlier subscription keeps a slow older query from overwriting the results
        // of a newer one.
        RxUtils.dispose(disposeOfSearchResult)
        disposeOfSearchResult = liveRoom.liveShowVM.getObservableOfSearchResults(query)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                updateSearchResult(it.productModels)
            }
    }

    private fun updateSearchResult(results : List<LPLiveProductModel>) {
        binding?.let {
            // For example, 3 results format the count with 3 and hide the empty views, while no
            // results format it with 0 and show them.
            if (results.isEmpty()) {
                it.tvSearchResultCount.setText(
                    getString(R.string.bjy_show_shop_search_result, 0))
                it.ivSearchEmptyIcon.visibility = View.VISIBLE
                it.tvSearchEmptyDesc.visibility = View.VISIBLE
            } else {
                it.tvSearchResultCount.setText(
                    getString(R.string.bjy_show_shop_search_result, results.size))
                it.ivSearchEmptyIcon.visibility = View.GONE
                it.tvSearchEmptyDesc.visibility = View.GONE
            }

            adapter?.setData(results)
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This subscription is held outside compositeDisposable, so it is disposed here
        // explicitly.
        disposeOfSearchResult?.dispose()
        disposeOfSearchResult = null
    }
}
