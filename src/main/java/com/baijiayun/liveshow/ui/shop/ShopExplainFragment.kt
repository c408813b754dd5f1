/*
 * Shows a card for the product currently being explained in a live show room, to users who are not
 * teacher or assistant: either a large centred popup that later shrinks to a small corner card, or
 * the small card straight away. Once the router reports entry to the main screen, initSuccess
 * subscribes to the product-explain stream and to the on-sale product list. Both handle events on
 * the main thread and share the product field, which holds the card now shown. initProduct fills
 * and wires the card before showExplainProductBig or showExplainProductSmall sizes it. onDestroy
 * disposes the timer and both subscriptions and removes the router observer.
 */
package com.baijiayun.liveshow.ui.shop

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.kt.startActivityByUrl
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.glide.Glide
import com.baijiayun.livecore.models.LPLiveProductModel
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.base.LiveShowBaseFragment
import com.baijiayun.liveuibase.listeners.CallbackManager
import com.baijiayun.liveuibase.widgets.RadiusImageView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

class ShopExplainFragment: LiveShowBaseFragment() {

    companion object{
        fun newInstance():ShopExplainFragment{
            return ShopExplainFragment()
        }
    }

    override fun getLayoutId() = R.layout.bjy_show_shop_explain_fragment

    override fun init(view: View) {
        super.init(view)
        // Both containers start hidden, so nothing shows until an explain event arrives.
        requireView().findViewById<ConstraintLayout>(R.id.shop_explain_product_container).visibility=View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.shop_explain_close_container).visibility=View.GONE
        // Draws the original price struck through, while the discount price is shown as the real
        // price.
        requireView().findViewById<TextView>(R.id.shop_explain_product_price).paint.flags= Paint.STRIKE_THRU_TEXT_FLAG
    }

    override fun observeActions() {
        // observeForever is not tied to the view lifecycle, so onDestroy removes the observer.
        routerViewModel.actionNavigateToMain.observeForever(navigateToMainObserver)
    }

    private var disposableOfExplain : Disposable? = null
    private var disposableOfProductUpdate : Disposable? = null

    override fun onDestroy() {
        super.onDestroy()
        // The countdown may still be running if the fragment goes away during the big popup, so it
        // is disposed together with the two stream subscriptions.
        RxUtils.dispose(disposableOfTimer)
        RxUtils.dispose(disposableOfExplain)
        RxUtils.dispose(disposableOfProductUpdate)
        routerViewModel.actionNavigateToMain.removeObserver(navigateToMainObserver)
    }

    private val navigateToMainObserver by lazy {
        Observer<Boolean> { entered ->
            if (entered == true){
                initSuccess()
            }
        }
    }

    /**
     * Holds the product whose card is shown, or null when none is. Both subscriptions in
     * initSuccess compare incoming data against it.
     */
    private var product: LPLiveProductModel? = null

    private fun initSuccess() {
            disposableOfExplain = routerViewModel.liveRoom.liveShowVM.observableOfProductExplain
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter {
                        // Teachers and assistants never get the card, because their explain events
                        // are dropped here.
                        !routerViewModel.liveRoom.isTeacherOrAssistant
                    }
                    .subscribe { productModel ->
                        if (TextUtils.isEmpty(productModel.id)) {
                            RxUtils.dispose(disposableOfTimer)
                            requireView().findViewById<ConstraintLayout>(R.id.shop_explain_product_container).visibility=View.GONE
                            requireView().findViewById<ConstraintLayout>(R.id.shop_explain_close_container).visibility=View.GONE
                            product = null
                            return@subscribe
                        }
                        // A repeated event for the product already shown is ignored, which keeps a
                        // running countdown and the current big or small layout as they are.
                        if (productModel.id == product?.id) {
                            return@subscribe
                        }
                        product = productModel

                        initProduct(product!!)
                        // The partner config decides whether a new product first appears as the
                        // big popup with a countdown or directly as the small card.
                        if (routerViewModel.liveRoom.partnerConfig.enableLiveSellrecommendProductPopup) {
                            showExplainProductBig()
                        } else {
                            showExplainProductSmall()
                        }
                    }
            disposableOfProductUpdate = routerViewModel.liveRoom.liveShowVM.observableOfSellProducts
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // The card stays only if its product is in the new list and still on
                        // shelf. A missing product, an off-shelf one, or an empty list hides the
                        // card and clears product.
                        for (p in it) {
                            if (p.id == product?.id && p.isOnShelf) {
                                return@subscribe
                            }
                        }
                        requireView().findViewById<ConstraintLayout>(R.id.shop_explain_product_container).visibility=View.GONE
                        requireView().findViewById<ConstraintLayout>(R.id.shop_explain_close_container).visibility=View.GONE
                        product = null
                    }
    }

    private fun initProduct(product:LPLiveProductModel){
        this.product = product
        // The listener captures this product. A registered shop callback takes the click;
        // otherwise the product's buy URL is opened.
        requireView().findViewById<ConstraintLayout>(R.id.shop_explain_product_container).setOnClickListener {
            when {
                CallbackManager.getInstance().shopProductCallback != null -> {
                    CallbackManager.getInstance().shopProductCallback?.onExplainProduct(contextReference, product)
                }
                else -> {
                    context.startActivityByUrl(product.buyUrl)
                }
            }
        }
        requireView().findViewById<TextView>(R.id.shop_explain_product_name).text = product.name
        context?.let {context->
            if (product.discountPrice <= 0.0f) {
                requireView().findViewById<TextView>(R.id.shop_explain_product_real_price).text="免费"
            }else {
                requireView().findViewById<TextView>(R.id.shop_explain_product_real_price).text = String.format(context.getString(R.string.live_show_sell_price_prefix), DecimalFormat("0.00").format(product.discountPrice))
            }
            requireView().findViewById<TextView>(R.id.shop_explain_product_price).text = String.format(context.getString(R.string.live_show_sell_price_prefix), DecimalFormat("0.00").format(product.price))

            // Views are filled only while the fragment has a context; without one, the name is set
            // but the prices and image are left as they were.
            Glide.with(context)
                    .asBitmap()
                    .load(product.imgUrl)
                    .into(requireView().findViewById<RadiusImageView>(R.id.shop_explain_product_icon))
        }

    }


    /**
     * Countdown of the big popup. It is shared with the explain subscription, which stops it when
     * the explanation ends.
     */
    private var disposableOfTimer : Disposable? = null

    private fun showExplainProductBig() {
        // 倒计时15秒后切换为小窗
        RxUtils.dispose(disposableOfTimer)
        // Ticks 0 through 15 arrive one second apart, so the label counts from "15s" down to "0s"
        // and the card shrinks about 15 seconds after it appears.
        disposableOfTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
            requireView().findViewById<TextView>(R.id.shop_explain_time).text = "${15 - it}s后 关闭"
            if (it == 15L) {
                RxUtils.dispose(disposableOfTimer)
                showExplainProductSmall()
            }
        }

        // Closing the big popup early only shrinks it to the small card; it does not hide the
        // product.
        requireView().findViewById<ConstraintLayout>(R.id.shop_explain_close_container).setOnClickListener {
            RxUtils.dispose(disposableOfTimer)
            showExplainProductSmall()
        }
        requireView().findViewById<AppCompatImageView>(R.id.shop_explain_close_small).visibility=View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.shop_explain_close_container).visibility=View.VISIBLE

        // Zero width and height with all four parent constraints make the card match its
        // constraints. The width is the parent minus 35dp on each side, and the "h" ratio derives
        // the height: a 360dp-wide parent gives 290dp wide and about 313dp high.
        val params = ConstraintLayout.LayoutParams(0, 0)
        params.apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            dimensionRatio = "h, 296 : 319.47"
            marginStart = 35f.dp.toInt()
            marginEnd = 35f.dp.toInt()
        }

        requireView().findViewById<ConstraintLayout>(R.id.shop_explain_product_container).layoutParams=params
        requireView().findViewById<ConstraintLayout>(R.id.shop_explain_product_container).visibility=View.VISIBLE
    }

    private fun showExplainProductSmall() {
        // In the small layout, the small close icon hides only the product container. product
        // stays set, so a repeated explain of it is still ignored.
        requireView().findViewById<AppCompatImageView>(R.id.shop_explain_close_small).visibility=View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.shop_explain_close_small).setOnClickListener {
            requireView().findViewById<ConstraintLayout>(R.id.shop_explain_product_container).visibility=View.GONE
        }
        requireView().findViewById<ConstraintLayout>(R.id.shop_explain_close_container).visibility=View.GONE
        // The width is fixed at 122dp and the 120:152 ratio gives a height of about 154.5dp. The
        // card is pinned to the bottom-end corner, 8dp from the end and 83dp above the bottom.
        val params = ConstraintLayout.LayoutParams(122.dp, 0)
        params.apply {
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            dimensionRatio = "h, 120 : 152"
            marginEnd = 8.dp
            bottomMargin = 83.dp
        }
        requireView().findViewById<ConstraintLayout>(R.id.shop_explain_product_container).layoutParams=params
        requireView().findViewById<ConstraintLayout>(R.id.shop_explain_product_container).visibility=View.VISIBLE
    }

}
