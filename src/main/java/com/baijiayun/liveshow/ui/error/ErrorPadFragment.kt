/*
 * Full-screen error panel for the pad layout. init() takes the activity-scoped ErrorFragmentModel
 * and binds it, together with the router's checkUnique flag and this fragment, to the layout. It
 * shows the partner's default exception message only when that message is non-empty and the model
 * asks for tech contact. retry() turns the model's handling type into a router action: re-enter,
 * re-enter with the unique check, finish the activity, or dismiss the error. errorModel is
 * assigned only when init() runs with an attached activity, so retry() depends on that.
 */
package com.baijiayun.liveshow.ui.error

import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livecore.LiveSDK
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.base.LiveShowBaseFragment
import com.baijiayun.liveshow.ui.databinding.BjyShowFragmentPadErrorBinding
import com.baijiayun.liveuibase.error.ErrorFragmentModel
import com.baijiayun.liveuibase.error.ErrorType

class ErrorPadFragment: LiveShowBaseFragment() {

    private lateinit var errorModel: ErrorFragmentModel

    override fun getLayoutId() = R.layout.bjy_show_fragment_pad_error

    override fun init(view: View) {
        super.init(view)
        activity?.let {
            // Scoped to the activity, so the same model instance is shared with anything else
            // requesting it from that activity.
            errorModel = ViewModelProvider(it,
                    BaseViewModelFactory {
                        ErrorFragmentModel()
                    }).get(ErrorFragmentModel::class.java)
            val bindingPadError = DataBindingUtil.bind<BjyShowFragmentPadErrorBinding>(view)
            bindingPadError?.lifecycleOwner = this
            bindingPadError?.checkUnique = liveShowRouterViewModel.checkUnique
            bindingPadError?.errorModel = errorModel
            bindingPadError?.errorFragment = this

            // If the room is not initialized yet, the suggestion keeps its layout-defined
            // visibility.
            if (liveShowRouterViewModel.isLiveRoomInitialized) {
                if (!TextUtils.isEmpty(liveShowRouterViewModel.liveRoom.partnerConfig?.customerDefaultExceptionMessage)
                        && errorModel.getShouldShowTechContact()) {
                    bindingPadError?.fragmentErrorSuggestion?.visibility = View.VISIBLE
                    bindingPadError?.fragmentErrorSuggestion?.text = liveShowRouterViewModel.liveRoom.partnerConfig?.customerDefaultExceptionMessage?: ""
                } else {
                    bindingPadError?.fragmentErrorSuggestion?.visibility = View.GONE
                }
            }

            // Returning true consumes every touch, so taps do not reach views beneath the panel.
            view.setOnTouchListener { _, _ ->
                true
            }
        }

    }


    fun onBack() {
        activity?.finish()
    }

    fun retry() {
        when(errorModel.getHandlerWay()) {
            ErrorType.ERROR_HANDLE_RECONNECT, ErrorType.ERROR_HANDLE_REENTER -> {
                // The first value is the unique-check flag, forced to false here; the second is
                // the negation of isReConnect, so a reconnecting session sends (false, false).
                liveShowRouterViewModel.actionReEnterRoom.value = false to !liveShowRouterViewModel.isReConnect
            }
            ErrorType.ERROR_HANDLE_CONFLICT -> {
                // A conflict re-enters while passing the router's current checkUnique value
                // instead of false.
                liveShowRouterViewModel.actionReEnterRoom.value = liveShowRouterViewModel.checkUnique to !liveShowRouterViewModel.isReConnect
            }
            ErrorType.ERROR_HANDLE_FINISH -> activity?.finish()
            else -> liveShowRouterViewModel.actionDismissError.value = Unit
        }
    }

    /**
     * 是否显示技术支持提供的提示信息
     */
    fun showTechSupport() = LiveSDK.SHOW_LIVE_SHOW_TECH_SUPPORT
}
