/*
 * Wraps the courseware view as a Switchable item that can sit in the max-screen area, the
 * main-video slot or the speaker list, and moves it by detaching it and posting itself to the
 * router view model's switch2MaxScreen, switch2MainVideo, switch2SpeakList or switch2FullScreen
 * values. Its position is kept in pptStatus, while inFullScreen is tracked separately. Once
 * closePPTbyExtCamera sets closeByExtCamera, the three position switches and getSwitchableStatus
 * act on the external camera item stored in extCameraData instead. start installs the tap,
 * double-tap and status listeners that lead to the option dialog, the quick page switcher or the
 * switch flow.
 */
package com.baijiayun.liveuibase.ppt

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup

import com.baijia.bjydialog.DialogAction
import com.baijia.bjydialog.MaterialDialog
import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.livebase.context.LPError
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.ppt.PPTView
import com.baijiayun.livecore.ppt.listener.SimplePPTStatusListener
import com.baijiayun.livecore.ppt.whiteboard.OnDoubleTapListener2
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape
import com.baijiayun.livecore.ppt.whiteboard.shape.TextShape
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity
import com.baijiayun.liveuibase.speaklist.SpeakItemType
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.SwitchableStatus
import com.baijiayun.liveuibase.speaklist.SwitchableType
import com.baijiayun.liveuibase.utils.isAdmin
import com.baijiayun.liveuibase.utils.removeSwitchableFromParent
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder

class PadPPTView(context: Context) : PPTView(context), Switchable {

    /**
     * Resolved lazily from the context on first access rather than in the constructor.
     */
    private val routerViewModel: RouterViewModel by lazy {
        context.routerViewModelFor()
    }
    /**
     * The courseware's own position, starting as MaxScreen; getSwitchableStatus may report the
     * external camera's status instead while closeByExtCamera is set.
     */
    var pptStatus: SwitchableStatus = SwitchableStatus.MaxScreen
    override fun getView(): PadPPTView {
        return this
    }

    // When set, switch requests are forwarded to the external camera item that replaced the PPT
    var closeByExtCamera = false
    var isClosingByExtCamera = false
    /**
     * Kept apart from pptStatus, so the item can be full screen while still recording MaxScreen,
     * MainVideo or SpeakList as its position.
     */
    private var inFullScreen = false
    override fun isPlaceholderItem(): Boolean {
        return false
    }

    override fun isInFullScreen(): Boolean {
        return inFullScreen
    }

    /**
     * Returns -1 when detached, otherwise this view's child index within its current parent
     * ViewGroup.
     */
    override fun getPositionInParent(): Int {
        return if (view.parent == null) {
            -1
        } else {
            (view.parent as ViewGroup).indexOfChild(view)
        }
    }

    /**
     * Takes over the place of the item being closed: closeItem's status picks the switch call, and
     * any status other than MainVideo or MaxScreen goes to the speaker list. If closeItem was full
     * screen, full screen is requested after the position switch, so it comes last.
     */
    override fun syncPPTExtCamera(closeItem: Switchable) {
        if (closeItem.isInFullScreen()) {
            when (closeItem.getSwitchableStatus()) {
                SwitchableStatus.MainVideo -> {
                    switchToMainScreen()
                }
                SwitchableStatus.MaxScreen -> {
                    switchToMaxScreen()
                }
                else -> {
                    switchToSpeakList()
                }
            }
            switchToFullScreen(true)
        } else {
            when (closeItem.getSwitchableStatus()) {
                SwitchableStatus.MainVideo -> {
                    switchToMainScreen()
                }
                SwitchableStatus.MaxScreen -> {
                    switchToMaxScreen()
                }
                else -> {
                    switchToSpeakList()
                }
            }
        }
    }

    override fun getItemType(): SpeakItemType {
        return SpeakItemType.PPT
    }


    /**
     * Swaps positions with another item; passing this item only re-applies its own status through
     * the matching switch call. pptStatus is saved first because the switch calls may overwrite
     * it. Example: courseware in MaxScreen, switchable in SpeakList; the courseware moves to
     * SpeakList, then the other item goes to MaxScreen from the saved value.
     */
    override fun replaceVideoSync(switchable: Switchable?) {
        if (switchable == null)
            return
        if (switchable == this) {
            when (switchable.getSwitchableStatus()) {
                SwitchableStatus.MainVideo -> {
                    switchToMainScreen()
                }
                SwitchableStatus.SpeakList -> {
                    switchToSpeakList()
                }
                SwitchableStatus.MaxScreen -> {
                    switchToMaxScreen()
                }
            }
            return
        }
        val switchableOldStatus = pptStatus
        when (switchable.getSwitchableStatus()) {
            SwitchableStatus.SpeakList -> {
                switchToSpeakList()
            }
            SwitchableStatus.MainVideo -> {
                switchToMainScreen()
            }
            SwitchableStatus.MaxScreen -> {
                switchToMaxScreen()
            }
        }

        when (switchableOldStatus) {
            SwitchableStatus.SpeakList -> {
                switchable.switchToSpeakList()
            }
            SwitchableStatus.MainVideo -> {
                switchable.switchToMainScreen()
            }
            SwitchableStatus.MaxScreen -> {
                switchable.switchToMaxScreen()
            }
        }
    }

    /**
     * Switching is offered unless routerViewModel.isLiveEE() is true.
     */
    override fun supportSwitchPPT(): Boolean {
        return !routerViewModel.isLiveEE()
    }

    override fun getSwitchableStatus(): SwitchableStatus {
        // While redirected, callers see the camera item's status in the courseware's place; falls
        // back to pptStatus if no camera item is stored.
        return if (closeByExtCamera) {
            routerViewModel.extCameraData.value?.second?.getSwitchableStatus() ?: pptStatus
        } else {
            pptStatus
        }

    }


    override fun switchToFullScreen(isFullScreen: Boolean) {
        // The flag is set before the post, so isInFullScreen already reports the new state when
        // the Pair of direction and this item is published.
        inFullScreen = isFullScreen
        removeSwitchableFromParent()
        routerViewModel.switch2FullScreen.value = Pair(isFullScreen, this)


    }

    override fun switchToMaxScreen() {
        // On the local path the view is detached before posting and pptStatus is updated
        // afterwards; the redirected path leaves pptStatus unchanged.
        if (closeByExtCamera) {
            switchExtCameraToMaxScreen()
        } else {
            removeSwitchableFromParent()
            routerViewModel.switch2MaxScreen.value = this
            pptStatus = SwitchableStatus.MaxScreen
        }
    }

    override fun switchToMainScreen() {
        if (closeByExtCamera) {
            switchExtCameraToMainScreen()
        } else {
            removeSwitchableFromParent()
            // Drawing mode is closed when moving into the main-video slot or the speaker list;
            // switchToMaxScreen does not do this.
            routerViewModel.closeDrawingMode.value = Unit
            routerViewModel.switch2MainVideo.value = this
            pptStatus = SwitchableStatus.MainVideo
        }
    }

    override fun switchToSpeakList() {
        if (closeByExtCamera) {
            switchExtCameraToSpeakList()
        } else {
            removeSwitchableFromParent()
            routerViewModel.closeDrawingMode.value = Unit
            routerViewModel.switch2SpeakList.value = this
            pptStatus = SwitchableStatus.SpeakList
            LPLogger.e("ppt switchToSpeakList")
        }
    }


    /**
     * Records a position without moving the view, which lets switchPPTVideoWithoutSync defer a
     * move while an item is full screen.
     */
    override fun setSwitchableStatus(status: SwitchableStatus) {
        pptStatus = status
    }

    override fun switchPPTVideoSync() {
        // Offers a synchronized switch only when the room syncs courseware and video, class has
        // started, the user is admin and the courseware sits in the main-video slot; otherwise it
        // switches locally without asking.
        if (routerViewModel.liveRoom.isSyncPPTVideo
            && routerViewModel.liveRoom.isClassStarted
            && routerViewModel.liveRoom.isAdmin
            && isMainVideo()
        ) {

            showSwitchDialog()
        } else {
            switch2MaxScreenLocal()
        }
    }

    /**
     * Decides whether the option dialog lists the max-screen entry.
     */
    private fun canSwitchPPTAndMainVideo(): Boolean = !routerViewModel.isLiveWall()

    /**
     * Moves the courseware into the max-screen area without a sync request. The current occupant
     * goes back to the main-video slot or speaker list by its type; occupants of other types stay.
     * For any item in full screen with immediately false, only the target status is recorded and
     * the view is not moved; with immediately true, full screen is exited before the move.
     */
    override fun switchPPTVideoWithoutSync(immediately: Boolean) {
        routerViewModel.switch2MaxScreen.value?.let {
            if (it.getSwitchableType() == SwitchableType.MainItem) {
                if (it.isInFullScreen() && !immediately) {
                    it.setSwitchableStatus(SwitchableStatus.MainVideo)
                } else {
                    if (it.isInFullScreen())
                        it.switchToFullScreen(false)
                    it.switchToMainScreen()
                }
            } else if (it.getSwitchableType() == SwitchableType.SpeakItem) {
                if (it.isInFullScreen() && !immediately) {
                    it.setSwitchableStatus(SwitchableStatus.SpeakList)
                } else {
                    if (it.isInFullScreen())
                        it.switchToFullScreen(false)
                    it.switchToSpeakList()
                }
            }
        }

        if (inFullScreen && !immediately) {
            setSwitchableStatus(SwitchableStatus.MaxScreen)
        } else {
            if (inFullScreen)
                switchToFullScreen(false)
            switchToMaxScreen()
        }
    }

    /**
     * Besides the base behavior, refreshes the page tag and publishes the new maximum page through
     * actionChangePPT2Page.
     */
    override fun setMaxPage(maxIndex: Int) {
        super.setMaxPage(maxIndex)
        refreshPageTagInfo(maxIndex)
        routerViewModel.actionChangePPT2Page.value = maxIndex
    }

    /**
     * Detaches the stored external camera item and posts it in the courseware's place; does
     * nothing when no camera item is stored. The next two methods do the same for the speaker list
     * and the main-video slot.
     */
    private fun switchExtCameraToMaxScreen() {
        routerViewModel.extCameraData.value?.second?.let {
            it.removeSwitchableFromParent()
            routerViewModel.switch2MaxScreen.value = it
        }
    }

    private fun switchExtCameraToSpeakList() {
        routerViewModel.extCameraData.value?.second?.let {
            it.removeSwitchableFromParent()
            routerViewModel.switch2SpeakList.value = it
        }
    }


    private fun switchExtCameraToMainScreen() {
        routerViewModel.extCameraData.value?.second?.let {
            it.removeSwitchableFromParent()
            routerViewModel.switch2MainVideo.value = it
        }
    }

    override fun getSwitchableType(): SwitchableType {
        return SwitchableType.PPT
    }

    override fun getIdentity(): String {
        return "PPT"
    }


    /**
     * Nothing in this class sets closeByExtCamera back to false, so the redirection lasts until
     * the public field is cleared.
     */
    fun closePPTbyExtCamera() {
        removeSwitchableFromParent()
        closeByExtCamera = true
    }

    fun start() {
        // In the max-screen area or full screen, a page click leaves drawing mode when editable
        // and opens the quick page switcher with the current index and maximum page in a Bundle.
        setPPTPageViewClickListener {
            if (getSwitchableStatus() == SwitchableStatus.MaxScreen || inFullScreen) {
                if (isEditable) {
                    routerViewModel.closeDrawingMode.value = Unit
                }
                routerViewModel.actionShowQuickSwitchPPT.value = Bundle().apply {
                    putInt("currentIndex", currentPageIndex)
                    putInt("maxIndex", maxPage)
                }
            }
        }


        // A tap opens the option dialog only from a small slot; in the max-screen area or full
        // screen it is ignored.
        setOnViewTapListener { _, _, _ ->
            if (getSwitchableStatus() == SwitchableStatus.MaxScreen || inFullScreen) {
                return@setOnViewTapListener
            }

            showOptionDialog()
        }

        // A double tap in a small slot turns off double-tap zoom and starts the switch to max
        // screen; in the large view it turns zoom back on.
        setOnDoubleTapListener(object : OnDoubleTapListener2 {
            override fun onDoubleTapConfirmed() {
                if (getSwitchableStatus() != SwitchableStatus.MaxScreen && !inFullScreen) {
                    setDoubleTapScaleEnable(false)
                    switchPPTVideoSync()
                } else {
                    setDoubleTapScaleEnable(true)
                }
            }

            override fun onDoubleTapOnShape(shape: Shape) {
                // Casts the tapped shape to TextShape and posts its text for editing.
                routerViewModel.editTextShape.value = (shape as TextShape).text
            }
        })

        setPPTStatusListener(object : SimplePPTStatusListener() {
            override fun onPPTError(error: LPError) {
                super.onPPTError(error)
                // Errors are not forwarded while the courseware is replaced by the external
                // camera.
                if (closeByExtCamera) return
                routerViewModel.action2PPTError.value = error

            }

            override fun onAnimPPTLoadFinish() {
                routerViewModel.action2AnimPPTLoadFinish.value = Unit
            }
        })
    }

    override fun getPPTBgDrawable(): Drawable {
        // Transparent when the partner config has a large-class background URL, letting what lies
        // behind show through; otherwise the themed blackboard color.
        return if (!TextUtils.isEmpty(routerViewModel.liveRoom.partnerConfig.largeClassLiveBackgroundUrl)) {
            ColorDrawable(Color.TRANSPARENT)
        } else {
            ColorDrawable(
                ThemeDataUtil.getColorFromThemeConfigByAttrId(
                    context,
                    R.attr.base_theme_blackboard_color
                )
            )
        }

    }

    private fun showOptionDialog() {
        if (context == null) {
            return
        }
        // Outside full screen the list holds an H5 auth toggle when allowed, full screen, and max
        // screen when allowed; in full screen it holds only exit. The callback matches the chosen
        // text against the same string resources, so the labels must stay distinct.
        val items = ArrayList<CharSequence>()
        if (!inFullScreen) {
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
            .itemsCallback { dialog, itemView, which, text ->
                if (context == null) {
                    return@itemsCallback
                }
                if (text.toString() == context.getString(R.string.live_max_screen)) {
                    switchPPTVideoSync()
                } else if (text.toString() == context.getString(R.string.live_full_screen)) {
                    switchToFullScreen(true)
                } else if (text.toString() == context.getString(R.string.live_full_screen_exit)) {
                    switchToFullScreen(false)
                } else if (text.toString() == context.getString(R.string.live_h5_ppt_auth)) {
                    // Granting auth is requested at once, while revoking goes through a
                    // confirmation dialog first.
                    routerViewModel.liveRoom.requestH5PPTAuth(true)
                } else if (text.toString() == context.getString(R.string.live_h5_ppt_auth_cancel)) {
                    showH5PPTAuthDialog(false)
                }
                dialog.dismiss()
            }
            .show()
    }

    /**
     * The positive button sends requestH5PPTAuth with the given flag and the negative one only
     * dismisses; the texts are always the revoke wording, matching its call with false from the
     * option dialog.
     */
    fun showH5PPTAuthDialog(auth: Boolean) {
        ThemeMaterialDialogBuilder(context)
            .apply {
                title(context.getString(R.string.live_h5_ppt_auth_cancel_title))
                content(context.getString(R.string.live_h5_ppt_auth_cancel_content))
                positiveText(context.getString(R.string.live_ppt_auth_cancel))
                positiveColorRes(R.color.base_warning_color)
                onPositive { dialog, _ ->
                    routerViewModel.liveRoom.requestH5PPTAuth(auth)
                    dialog.dismiss()
                }
                negativeText(context.getString(R.string.live_ppt_auth_confirm))
                onNegative { dialog: MaterialDialog, _: DialogAction ->
                    dialog.dismiss()
                }
            }.show()
    }

    /**
     * Reads pptStatus directly, not getSwitchableStatus, so the external camera redirection does
     * not affect it.
     */
    private fun isMainVideo() = pptStatus == SwitchableStatus.MainVideo

    /**
     * Sends the current max-screen occupant back by type, MainItem to the main-video slot and
     * SpeakItem to the speaker list, then takes the max-screen area; full screen is not handled
     * here.
     */
    fun switch2MaxScreenLocal() {
        routerViewModel.switch2MaxScreen.value?.let {
            when (it.getSwitchableType()) {
                SwitchableType.MainItem -> {
                    it.switchToMainScreen()
                }
                SwitchableType.SpeakItem -> {
                    it.switchToSpeakList()
                }
            }
        }
        switchToMaxScreen()

    }

    private fun switch2MaxScreenSync() {
        // The room is asked to switch for everyone before the same local switch.
        routerViewModel.liveRoom.requestPPTVideoSwitch(false)
        switch2MaxScreenLocal()
    }

    private fun showSwitchDialog() {
        // Shown only when the context is a LiveRoomBaseActivity that is neither finishing nor
        // destroyed; otherwise no switch happens. Positive makes a synchronized switch, negative a
        // local one.
        if (context != null && context is LiveRoomBaseActivity && !(context as LiveRoomBaseActivity).isFinishing && !(context as LiveRoomBaseActivity).isDestroyed) {
            ThemeMaterialDialogBuilder(context)
                .title(context.getString(R.string.live_exit_hint_title))
                .content(context.getString(R.string.live_pad_sync_video_ppt))
                .positiveText(R.string.live_pad_switch_sync)
                .negativeText(R.string.live_pad_switch_local)
                .negativeColor(
                    ThemeDataUtil.getColorFromThemeConfigByAttrId(
                        context,
                        R.attr.base_theme_dialog_negative_text_color
                    )
                )
                .onPositive { dialog: MaterialDialog?, which: DialogAction? ->
                    switch2MaxScreenSync()
                }
                .onNegative { dialog, which ->
                    switch2MaxScreenLocal()
                }
                .show()
        }

    }

}
