/*
 * Shows a loading screen while a live room launches and turns the SDK's launch callbacks into UI
 * changes. init binds the layout and sets progressBar. launchListener then animates that bar on
 * each step, sets the tech-support line's visibility at step 2, and forwards errors and success to
 * liveShowRouterViewModel. Steps must not arrive before init runs, because progressBar is
 * lateinit.
 */
package com.baijiayun.liveshow.ui.loading

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.baijiayun.livebase.context.LPError
import com.baijiayun.livecore.LiveSDK
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.listener.LPLaunchListener
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.base.LiveShowBaseFragment
import com.baijiayun.liveshow.ui.databinding.BjyShowFragmentLoadingPadBinding

class LoadingPadFragment : LiveShowBaseFragment() {

    companion object {
        fun newInstance() = LoadingPadFragment()
    }

    private var animator: ObjectAnimator? = null
    private lateinit var progressBar: ProgressBar

    override fun getLayoutId() = R.layout.bjy_show_fragment_loading_pad

    override fun init(view: View) {
        super.init(view)
        // The binding gets this fragment as both its lifecycle owner and its loadingFragment
        // variable, so bound values follow the fragment's lifecycle.
        BjyShowFragmentLoadingPadBinding.bind(view).apply {
            this.lifecycleOwner = this@LoadingPadFragment
            this.loadingFragment = this@LoadingPadFragment
        }
        progressBar = view.findViewById(R.id.fragment_loading_pb)
        // Consuming every touch keeps taps from passing through to views under the loading screen.
        view.setOnTouchListener { _, _ ->
            return@setOnTouchListener true
        }
        requireView().findViewById<ImageView>(R.id.fragment_loading_back).setOnClickListener {
            activity?.finish()
        }
    }

    fun showTechSupport() = LiveSDK.SHOW_LIVE_SHOW_TECH_SUPPORT

    /**
     * This is a public field, so the object that starts the launch can register it; its callbacks
     * use progressBar and requireView, which need init to have run.
     */
    val launchListener = object : LPLaunchListener {
        override fun onLaunchSteps(currentStep: Int, totalSteps: Int) {
            progressBar.let { p ->
                val lastProgress = p.progress
                // This is an integer percentage: step 2 of 5 gives 200 / 5 = 40. totalSteps must
                // be nonzero.
                val currentProgress = 100 * currentStep / totalSteps
                // A running animation is cancelled before the next one starts, and the new one
                // animates from lastProgress, the value read above.
                if (animator?.isRunning == true) animator?.cancel()
                animator = ObjectAnimator.ofInt(p, "progress", lastProgress, currentProgress).apply {
                    duration = 400
                    interpolator = AccelerateDecelerateInterpolator()
                    start()
                }
                // Visibility is decided once, at step 2. A hideBJYSupportMessage of 0 shows the
                // line, and any other value hides it.
                if (currentStep == 2) {
                    // Without a partner config the tech support line stays hidden
                    val hidePromotion =
                            (liveShowRouterViewModel.liveRoom.partnerConfig?.hideBJYSupportMessage ?: 1) != 0
                    requireView().findViewById<LinearLayout>(R.id.tv_fragment_loading_tech_support)?.let {
                        if (hidePromotion) {
                            it.visibility = View.GONE
                        } else {
                            it.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

        override fun onLaunchError(error: LPError?) {
            // The error, including null, is only posted to the view model; nothing on this screen
            // changes here.
            liveShowRouterViewModel.actionShowError.value = error
        }

        override fun onLaunchSuccess(data: LiveRoom?) {
            // A successful launch with a null room does not navigate.
            data?.let {
                liveShowRouterViewModel.actionNavigateToMain.value = true
            }
        }
    }

}
