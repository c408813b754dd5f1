/*
 * Responds to screen-share events from ScreenShareHelper on behalf of the live room activity. On
 * START, a presenter calls requestPPTVideoSwitch(true). On STOP or ERROR, a presenter calls it
 * with false, a backgrounded app posts screenShareEndBackstage, and local video is detached if it
 * was off before sharing began. Any other state is ignored. A stop request opens a confirmation
 * dialog, and capture stops only when the user confirms.
 */
package com.baijiayun.liveuibase.base

import com.baijia.bjydialog.MaterialDialog
import com.baijiayun.bjyutils.kt.isAppForeground
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.toolbox.screenshare.ScreenShareHelper
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder

class ScreenShareStateListener(private val routerViewModel: RouterViewModel, private val liveRoomActivity: LiveRoomActivity) : ScreenShareHelper.ScreenShareListener {
    override fun onScreenShareState(state: LPConstants.LPScreenShareState) {
        if (state == LPConstants.LPScreenShareState.START) {
            // Only the presenter requests the switch; other users sharing their screen leave the
            // room's PPT/video switching unchanged.
            if (routerViewModel.liveRoom.speakQueueVM.isPresenterUser(routerViewModel.liveRoom.currentUser)) {
                routerViewModel.liveRoom.requestPPTVideoSwitch(true)
            }
        } else if (state == LPConstants.LPScreenShareState.STOP || state == LPConstants.LPScreenShareState.ERROR) {
            if (routerViewModel.liveRoom.speakQueueVM.isPresenterUser(routerViewModel.liveRoom.currentUser)) {
                routerViewModel.liveRoom.requestPPTVideoSwitch(false)
            }
            if (!this.liveRoomActivity.isAppForeground) {
                liveRoomActivity.routerViewModel.screenShareEndBackstage.setValue(Unit)
            }
            // Video that was on before sharing started stays attached; only video the share had
            // turned on is detached.
            if (!this.liveRoomActivity.isVideoOnBeforeScreenShare) {
                liveRoomActivity.routerViewModel.actionAttachLocalVideo.setValue(false)
            }
        }
    }

    override fun onScreenShareStop() {
        ThemeMaterialDialogBuilder(this.liveRoomActivity)
                .title(R.string.bjy_base_screen_share_stop_title)
                .positiveText(R.string.base_confirm)
                .negativeText(R.string.base_cancel)
                .onPositive { dialog: MaterialDialog, _ ->
                    liveRoomActivity.screenShareHelper?.stopScreenCapture()
                    dialog.dismiss()
                }.onNegative { dialog: MaterialDialog, _ -> dialog.dismiss() }
                .build()
                .let {
                    // A dim amount of 1.0 fully darkens the screen behind the confirmation dialog.
                    it.window?.setDimAmount(1.0f)
                    it.show()
                }
    }
}
