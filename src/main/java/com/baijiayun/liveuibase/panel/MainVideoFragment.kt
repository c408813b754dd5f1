/*
 * Manages the main video area: init gets the RouterViewModel from the hosting activity, and
 * removeSwitchable detaches an item and decides what takes its place. If the video container is
 * empty afterwards, a removed main video is replaced by the placeholder and the presenter-left
 * state is shown, while a removed max-screen item sends a PadPPTView back to max screen. If other
 * children remain, the PPT view's own status chooses between those outcomes. Each removed
 * non-placeholder item ends with status None.
 */
package com.baijiayun.liveuibase.panel

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.liveuibase.ppt.PadPPTView
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.SwitchableStatus
import com.baijiayun.liveuibase.utils.removeSwitchableFromParent
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

class MainVideoFragment: BaseMainVideoFragment() {
    private val TAG = "MainVideoFragment"

    companion object {
        fun newInstance(): MainVideoFragment {
            return MainVideoFragment()
        }
    }

    override fun init(view: View) {
        super.init(view)
        // The router view model is shared with the hosting activity
        activity?.apply {
            routerViewModel = ViewModelProvider(this, BaseViewModelFactory { RouterViewModel() })
                        .get(RouterViewModel::class.java)
        }
    }

    override fun removeSwitchable(switchable: Switchable) {
        // Placeholder items are skipped entirely, so the placeholder standing in for the main
        // video is never detached here.
        if (!switchable.isPlaceholderItem) {
            switchable.removeSwitchableFromParent()
            // Checked after detaching, so zero means the removed item was the container's last
            // child.
            if (videoContainer.childCount == 0) {
                if (switchable.switchableStatus == SwitchableStatus.MainVideo) {
                    // The placeholder takes over the removed item's video and becomes the router's
                    // main video item.
                    placeholderItem.replaceVideoSync(switchable)
                    routerViewModel.mainVideoItem = placeholderItem
                    showPresenterLeave()
                }
                else if (switchable.switchableStatus == SwitchableStatus.MaxScreen) {
                    routerViewModel.pptViewData.value?.run {
                        if (this is PadPPTView)
                            switch2MaxScreenLocal()
                    }
                }
            } else {
                // With children still present, the PPT view's status decides the outcome; nothing
                // happens when the PPT value is null or not a PadPPTView.
                routerViewModel.pptViewData.value?.run {
                    if (this is PadPPTView)
                        when(this.pptStatus) {
                            SwitchableStatus.MainVideo -> {
                                placeholderItem.replaceVideoSync(switchable)
                                routerViewModel.mainVideoItem = placeholderItem
                                showPresenterLeave()
                            }
                            SwitchableStatus.SpeakList -> {
                                if (switchable.switchableStatus == SwitchableStatus.MaxScreen) {
                                    switch2MaxScreenLocal()
                                }
                            }
                            else -> LPLogger.e(TAG, "removeSwitch error")
                        }
                }
            }
            // Reset so the detached item no longer counts as occupying any slot.
            switchable.switchableStatus = SwitchableStatus.None
        }
    }
}
