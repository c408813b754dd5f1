/*
 * Puts a slide/whiteboard view into the room's layout switching: it can sit in max screen, main
 * video, the speak list or full screen, and can trade places with other Switchable items. Each
 * move detaches the view and posts it to one of the RouterViewModel LiveData fields, for whatever
 * observes them to place it, and pptStatus records the slot. While closeByExtCamera is set, status
 * reads and moves go to the external camera item held in extCameraData instead. start() must be
 * called to wire the tap, double-tap and status listeners. A single tap opens an option dialog,
 * and a double tap swaps the slides with the current max-screen item, asking first when the class
 * syncs that swap.
 */
package com.baijiayun.liveuiee

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import com.baijiayun.livebase.context.LPError
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.ppt.PPTView
import com.baijiayun.livecore.ppt.listener.SimplePPTStatusListener
import com.baijiayun.livecore.ppt.whiteboard.OnDoubleTapListener2
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape
import com.baijiayun.livecore.ppt.whiteboard.shape.TextShape
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity
import com.baijiayun.liveuibase.speaklist.SpeakItemType
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.SwitchableStatus
import com.baijiayun.liveuibase.speaklist.SwitchableType
import com.baijiayun.liveuibase.utils.isAdmin
import com.baijiayun.liveuibase.utils.removeSwitchableFromParent
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder

/**
 * The RouterViewModel passed in is the shared channel for every layout change, dialog result and
 * slide event this view reports.
 */
class LiveEEPPTView constructor(context: Context,
                                val routerViewModel: RouterViewModel,
                                attrs: AttributeSet? = null)
    : PPTView(context, attrs), Switchable {

    /**
     * This is the slot this view itself holds. getSwitchableStatus may report the external
     * camera's slot instead.
     */
    var pptStatus = SwitchableStatus.MaxScreen
    /**
     * Set only by switchToFullScreen. Full screen is tracked apart from pptStatus, so the slot
     * held before full screen stays recorded.
     */
    private var isInFullScreen = false
    /**
     * When true, switchToMaxScreen, switchToMainScreen and switchToSpeakList move the external
     * camera item instead of this view, and PPT errors are not forwarded.
     */
    var closeByExtCamera = false

    private fun isMainVideo(): Boolean {
        return pptStatus == SwitchableStatus.MainVideo
    }

    override fun supportSwitchPPT(): Boolean {
        return !routerViewModel.isLiveEE
    }

    override fun getIdentity(): String {
        return "PPT"
    }

    override fun getView(): LiveEEPPTView {
        return this
    }

    override fun isPlaceholderItem(): Boolean {
        return false
    }

    override fun getItemType(): SpeakItemType {
        return SpeakItemType.PPT
    }

    /**
     * Moves into the closed item's slot, then re-enters full screen if that item was in it. The
     * flag is read before the switch so it reflects the state before anything moves. For example,
     * a closed item in MainVideo and full screen leads to switchToMainScreen and then
     * switchToFullScreen(true).
     */
    override fun syncPPTExtCamera(closeItem: Switchable) {
        val isFullScreenTemp = closeItem.isInFullScreen
        when (closeItem.switchableStatus) {
            SwitchableStatus.MainVideo -> switchToMainScreen()
            SwitchableStatus.MaxScreen -> switchToMaxScreen()
            else -> switchToSpeakList()
        }
        if (isFullScreenTemp) {
            switchToFullScreen(true)
        }
    }

    /**
     * Swaps slots with another item. Statuses outside the three handled values leave that side
     * unmoved, and a null argument does nothing.
     */
    override fun replaceVideoSync(switchable: Switchable?) {
        if (switchable == null) return
        // Passed itself, it just re-applies its own reported status, which can be the external
        // camera's slot while closeByExtCamera is set.
        if (switchable === this) {
            val otherStatus = switchable.switchableStatus
            when (otherStatus) {
                SwitchableStatus.SpeakList -> switchToSpeakList()
                SwitchableStatus.MainVideo -> switchToMainScreen()
                SwitchableStatus.MaxScreen -> switchToMaxScreen()
                else -> {
                }
            }
            return
        }
        // The own status is captured before moving, because the switch calls overwrite pptStatus.
        // For example, if the PPT is in MaxScreen and the other item is in SpeakList, the PPT goes
        // to the speak list and the other item to max screen.
        val selfStatus = pptStatus
        val otherStatus = switchable.switchableStatus
        when (otherStatus) {
            SwitchableStatus.SpeakList -> switchToSpeakList()
            SwitchableStatus.MainVideo -> switchToMainScreen()
            SwitchableStatus.MaxScreen -> switchToMaxScreen()
            else -> {
            }
        }
        when (selfStatus) {
            SwitchableStatus.SpeakList -> switchable.switchToSpeakList()
            SwitchableStatus.MainVideo -> switchable.switchToMainScreen()
            SwitchableStatus.MaxScreen -> switchable.switchToMaxScreen()
            else -> {
            }
        }
    }

    override fun getSwitchableStatus(): SwitchableStatus {
        return if (closeByExtCamera) {
            // Falls back to the own slot when no external camera item is stored.
            routerViewModel.extCameraData.value?.second?.switchableStatus ?: pptStatus
        } else {
            pptStatus
        }
    }

    override fun getPositionInParent(): Int {
        // Returns -1 while detached; otherwise the index among the parent's children.
        return if (parent == null) -1 else (parent as ViewGroup).indexOfChild(this)
    }

    override fun isInFullScreen(): Boolean {
        return isInFullScreen
    }

    override fun switchToFullScreen(isFullScreen: Boolean) {
        isInFullScreen = isFullScreen
        removeSwitchableFromParent(this)
        // Posts the flag together with this view, so one field carries both entering and leaving
        // full screen.
        routerViewModel.switch2FullScreen.value = Pair<Boolean, Switchable>(isFullScreen, this)
    }

    override fun switchToMaxScreen() {
        if (closeByExtCamera) {
            switchExtCameraToMaxScreen()
        } else {
            // Detaching before posting leaves the view parentless for the observer, since Android
            // refuses to add a view that still has a parent.
            removeSwitchableFromParent(this)
            routerViewModel.switch2MaxScreen.value = this
            pptStatus = SwitchableStatus.MaxScreen
        }
    }

    override fun switchToMainScreen() {
        if (closeByExtCamera) {
            switchExtCameraToMainScreen()
        } else {
            removeSwitchableFromParent(this)
            // Drawing mode is closed when the slides leave max screen, but not when they enter it.
            routerViewModel.closeDrawingMode.value = Unit
            routerViewModel.switch2MainVideo.value = this
            pptStatus = SwitchableStatus.MainVideo
        }
    }

    override fun switchToSpeakList() {
        if (closeByExtCamera) {
            switchExtCameraToSpeakList()
        } else {
            removeSwitchableFromParent(this)
            routerViewModel.closeDrawingMode.value = Unit
            routerViewModel.switch2SpeakList.value = this
            pptStatus = SwitchableStatus.SpeakList
        }
    }

    override fun setSwitchableStatus(status: SwitchableStatus) {
        // Only records the status and moves nothing. switchPPTVideoWithoutSync uses this to leave
        // a full-screen item in place.
        pptStatus = status
    }

    fun start() {
        // A single tap opens the options only when the view is neither in max screen nor in full
        // screen.
        super.setOnViewTapListener { _, _, _ ->
            if (switchableStatus != SwitchableStatus.MaxScreen && !isInFullScreen) {
                showOptionDialog()
            }
        }
        super.setOnDoubleTapListener(object : OnDoubleTapListener2 {
            override fun onDoubleTapConfirmed() {
                // In max screen or full screen, a double tap keeps its zoom behaviour. Elsewhere
                // zoom is turned off and the tap swaps the slides into max screen.
                if (switchableStatus == SwitchableStatus.MaxScreen || isInFullScreen) {
                    setDoubleTapScaleEnable(true)
                } else {
                    setDoubleTapScaleEnable(false)
                    switchPPTVideoSync()
                }
            }

            override fun onDoubleTapOnShape(shape: Shape) {
                // Passes the text of the tapped text shape on for editing.
                routerViewModel.editTextShape.value = (shape as TextShape).text
            }
        })

        super.setPPTStatusListener(object : SimplePPTStatusListener() {
            override fun onPPTError(error: LPError) {
                super.onPPTError(error)
                // Errors are not forwarded while the external camera has taken this view's place.
                if (!closeByExtCamera) {
                    routerViewModel.action2PPTError.value = error
                }
            }

            override fun onAnimPPTLoadFinish() {
                routerViewModel.action2AnimPPTLoadFinish.value = Unit
            }
        })
    }

    override fun getPPTBgDrawable(): Drawable {
        // The background colour comes from the theme attribute for the room background.
        return ColorDrawable(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_room_bg_color))
    }

    private fun showOptionDialog() {
        if (context == null) {
            return
        }
        // Full screen offers only the exit option. Otherwise the list shows the H5 auth request or
        // its cancel, depending on the current auth, then full screen, then max screen unless the
        // room is a live wall. For example, a room that can operate H5 slides, has no auth yet and
        // is not a live wall gets three items.
        val items = ArrayList<String>()
        if (!isInFullScreen) {
            if (routerViewModel.canOperateH5PPT()) {
                if (!routerViewModel.liveRoom.hasH5PPTAuth()) {
                    items.add(context.getString(R.string.live_h5_ppt_auth))
                } else {
                    items.add(context.getString(R.string.live_h5_ppt_auth_cancel))
                }
            }
            items.add(context.getString(R.string.live_full_screen))
            if (canSwitchPPTAndMainVideo()) {
                items.add(context.getString(R.string.live_max_screen))
            }
        } else {
            items.add(context.getString(R.string.live_full_screen_exit))
        }

        ThemeMaterialDialogBuilder(context)
                .items(items)
                .itemsCallback { dialog, _, _, text ->
                    if (context == null) {
                        return@itemsCallback
                    }
                    // The items are plain strings, so the choice is found by comparing against the
                    // same resources. Requesting auth is sent at once, while cancelling it goes
                    // through a confirmation.
                    val txt = text.toString()
                    if (txt == context.getString(R.string.live_max_screen)) {
                        switchPPTVideoSync()
                    } else if (txt == context.getString(R.string.live_full_screen)) {
                        switchToFullScreen(true)
                    } else if (txt == context.getString(R.string.live_full_screen_exit)) {
                        switchToFullScreen(false)
                    } else if (txt == context.getString(R.string.live_h5_ppt_auth)) {
                        routerViewModel.liveRoom.requestH5PPTAuth(true)
                    } else if (txt == context.getString(R.string.live_h5_ppt_auth_cancel)) {
                        showH5PPTAuthDialog(false)
                    }
                    dialog.dismiss()
                }
                .show()
    }

    /**
     * Only the positive button sends the auth request, with the given flag; the negative button
     * just dismisses. The option dialog calls this with false to cancel auth.
     */
    private fun showH5PPTAuthDialog(isGrantedPPTAuth: Boolean) {
        ThemeMaterialDialogBuilder(context)
                .run {
                    title(context.getString(R.string.live_h5_ppt_auth_cancel_title))
                    content(context.getString(R.string.live_h5_ppt_auth_cancel_content))
                    positiveText(context.getString(R.string.live_ppt_auth_cancel))
                    positiveColorRes(R.color.base_warning_color)
                    onPositive { dialog, _ ->
                        routerViewModel.liveRoom.requestH5PPTAuth(isGrantedPPTAuth)
                        dialog.dismiss()
                    }
                    negativeText(context.getString(R.string.live_ppt_auth_confirm))
                    onNegative { dialog, _ ->
                        dialog.dismiss()
                    }
                    show()
                }
    }

    private fun canSwitchPPTAndMainVideo(): Boolean {
        return !routerViewModel.isLiveWall
    }

    private fun canSyncPPTVideo(): Boolean {
        // Syncing the swap needs all three: the class has started, sync mode is on, and the user
        // is an admin.
        return routerViewModel.liveRoom.isClassStarted && routerViewModel.liveRoom.isSyncPPTVideo && isAdmin(routerViewModel.liveRoom)
    }

    override fun switchPPTVideoSync() {
        // The sync question is asked only when syncing is possible and the slides are in main
        // video. For example, slides in the speak list always swap locally.
        if (!canSyncPPTVideo() || !isMainVideo()) {
            switch2MaxScreenLocal()
        } else {
            showSwitchDialog()
        }
    }

    /**
     * Sends the current max-screen item back to the slot its type owns, then puts the slides in
     * max screen. Without immediately, an item in full screen only has its recorded status changed
     * and stays in full screen; with it, full screen is left first.
     */
    override fun switchPPTVideoWithoutSync(immediately: Boolean) {
        val switchable = routerViewModel.switch2MaxScreen.value
        if (switchable != null) {
            if (switchable.switchableType == SwitchableType.MainItem) {
                if (switchable.isInFullScreen && !immediately) {
                    switchable.switchableStatus = SwitchableStatus.MainVideo
                } else {
                    if (switchable.isInFullScreen) {
                        switchable.switchToFullScreen(false)
                    }
                    switchable.switchToMainScreen()
                }
            } else if (switchable.switchableType == SwitchableType.SpeakItem) {
                if (switchable.isInFullScreen && !immediately) {
                    switchable.switchableStatus = SwitchableStatus.SpeakList
                } else {
                    if (switchable.isInFullScreen) {
                        switchable.switchToFullScreen(false)
                    }
                    switchable.switchToSpeakList()
                }
            }
        }
        //set ppt to max
        if (isInFullScreen && !immediately) {
            switchableStatus = SwitchableStatus.MaxScreen
        } else {
            if (isInFullScreen) {
                switchToFullScreen(false)
            }
            switchToMaxScreen()
        }
    }

    /**
     * Returns the current max-screen item to its own slot by type. Types other than speak and main
     * items stay put, and full screen is not handled here.
     */
    fun switch2MaxScreenLocal() {
        val switchable = routerViewModel.switch2MaxScreen.value
        if (switchable != null) {
            when (switchable.switchableType) {
                SwitchableType.SpeakItem -> switchable.switchToSpeakList()
                SwitchableType.MainItem -> switchable.switchToMainScreen()
                else -> {
                }
            }
        }
        switchToMaxScreen()
    }

    private fun switch2MaxScreenSync() {
        // The switch request goes to the room first, then the same local swap follows.
        routerViewModel.liveRoom.requestPPTVideoSwitch(false)
        switch2MaxScreenLocal()
    }

    private fun showSwitchDialog() {
        // The dialog is shown only when the context is a live room activity that is not finishing
        // or destroyed; otherwise nothing happens.
        if (context == null || context !is LiveRoomBaseActivity) return
        val activity = context as LiveRoomBaseActivity
        if (activity.isFinishing || activity.isDestroyed) return

        ThemeMaterialDialogBuilder(context)
                .title(context.getString(R.string.live_exit_hint_title))
                .content(context.getString(R.string.live_pad_sync_video_ppt))
                .positiveText(R.string.live_pad_switch_sync)
                .negativeText(R.string.live_pad_switch_local)
                .negativeColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_dialog_negative_text_color))
                .onPositive { _, _ -> switch2MaxScreenSync() }
                .onNegative { _, _ -> switch2MaxScreenLocal() }
                .show()
    }

    private fun switchExtCameraToSpeakList() {
        // The three external camera moves change neither pptStatus nor this view's parent. When no
        // external camera item is stored, they do nothing.
        val voipItem = routerViewModel.extCameraData.value?.second
        if (voipItem != null) {
            removeSwitchableFromParent(voipItem)
            routerViewModel.switch2SpeakList.value = voipItem
        }
    }

    private fun switchExtCameraToMainScreen() {
        val voipItem = routerViewModel.extCameraData.value?.second
        if (voipItem != null) {
            removeSwitchableFromParent(voipItem)
            routerViewModel.switch2MainVideo.value = voipItem
        }
    }

    private fun switchExtCameraToMaxScreen() {
        val voipItem = routerViewModel.extCameraData.value?.second
        if (voipItem != null) {
            removeSwitchableFromParent(voipItem)
            routerViewModel.switch2MaxScreen.value = voipItem
        }
    }

    override fun getSwitchableType(): SwitchableType {
        return SwitchableType.PPT
    }

    override fun setMaxPage(maxIndex: Int) {
        // After the base class handles the page limit, the page tag is refreshed and the new
        // maximum is posted to the view model.
        super.setMaxPage(maxIndex)
        refreshPageTagInfo(maxIndex)
        routerViewModel.actionChangePPT2Page.value = maxIndex
    }
}
