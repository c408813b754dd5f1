/*
 * onCreate builds one LiveShowRouterViewModel, which also serves as the RouterViewModel, then
 * observes the router's actions and enters the room. Entering shows the loading fragment in the
 * error container and hands its launch listener to LiveSDK. The router's navigate-to-main action
 * then runs onRoomEntered, whose setup happens once: it adds the title, the main video fragment
 * and the courseware view, subscribes to courseware-video switches, lotteries and custom web
 * pages, and adds screen sharing for the presenter. Switch actions move Switchable views between
 * the courseware, speak list and full-screen containers. onDestroy disposes the room subscriptions
 * and quits the room.
 */
package com.baijiayun.liveuibase.base

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.context.LPError
import com.baijiayun.livecore.LiveSDK
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPJoinCodeEnterRoomModel
import com.baijiayun.livecore.models.LPLotteryResultModel
import com.baijiayun.livecore.models.LPSignEnterRoomModel
import com.baijiayun.live.ui.databinding.ActivityLiveRoomPadBinding
import com.baijiayun.liveshow.ui.base.LiveShowRouterViewModel
import com.baijiayun.liveshow.ui.error.ErrorPadFragment
import com.baijiayun.liveshow.ui.loading.LoadingPadFragment
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.error.ErrorFragmentModel
import com.baijiayun.liveuibase.panel.MainVideoFragment
import com.baijiayun.liveuibase.ppt.PadPPTView
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.SwitchableStatus
import com.baijiayun.liveuibase.toolbox.lottery.LotteryAnimFragment
import com.baijiayun.liveuibase.toolbox.pip.PiPHelper
import com.baijiayun.liveuibase.toolbox.screenshare.ScreenShareHelper
import com.baijiayun.liveuibase.utils.removeSwitchableFromParent
import com.baijiayun.liveuibase.utils.switchTo
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.dialog.CustomWebPageDialogFragment
import com.tencent.mmkv.MMKV
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The triple template's room: enters the room of the "code" or "sign" extra through the loading
 * screen, shows the error screen when that fails, then puts the main video panel and the
 * courseware in their places and joins the room's pushes to their handlers. Stopped with the
 * presenter's video on, it keeps the video in a floating window.
 */
class LiveRoomActivity : LiveRoomBaseActivity() {
    lateinit var routerViewModel: RouterViewModel
    private lateinit var binding: ActivityLiveRoomPadBinding
    private lateinit var errorModel: ErrorFragmentModel
    private val disposables = CompositeDisposable()
    /**
     * Set when the room is first entered. It picks the error text and lets onStop float the video.
     */
    private var entered = false
    private var pipHelper: PiPHelper? = null
    val customWebPageDialogFragment = CustomWebPageDialogFragment()
    var lotteryAnimFragment: LotteryAnimFragment? = null
    var screenShareHelper: ScreenShareHelper? = null
    /**
     * Camera state just before the presenter's last screen share start, set by the share button.
     */
    var isVideoOnBeforeScreenShare = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLiveRoomPadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The loading and error screens are the sell template's, which find the router by that template's class.
        val router = ViewModelProvider(this, BaseViewModelFactory { LiveShowRouterViewModel() })[LiveShowRouterViewModel::class.java]
        // The factory hands back that same router, so both view model classes resolve to one
        // object and share its state.
        routerViewModel = ViewModelProvider(this, BaseViewModelFactory { router })[RouterViewModel::class.java]
        errorModel = ViewModelProvider(this, BaseViewModelFactory { ErrorFragmentModel() })[ErrorFragmentModel::class.java]
        observeActions()
        enterRoom()
    }

    private fun observeActions() {
        val router = routerViewModel
        router.actionNavigateToMain.observe(this) { if (it == true) onRoomEntered() }
        router.actionShowError.observe(this) { it?.let(::showError) }
        // Re-entering quits the current room first. enterRoom then puts a new room into
        // routerViewModel.liveRoom.
        router.actionReEnterRoom.observe(this) {
            router.liveRoom.quitRoom()
            enterRoom()
        }
        router.actionDismissError.observe(this) { errorScreen()?.let(::removeFragment) }
        router.switch2MaxScreen.observe(this) { place(binding.activityLiveRoomPadRoomPptContainer, it) }
        router.switch2SpeakList.observe(this) { place(binding.activityLiveRoomPadRoomVideosContainer, it) }
        // Leaving full screen sends the item back to the place its switchableStatus records.
        router.switch2FullScreen.observe(this) { (fullScreen, item) ->
            if (fullScreen) place(binding.activityLiveRoomPadRoomFullScreenContainer, item) else item.switchTo(item.switchableStatus)
        }
        router.actionShowQuickSwitchPPT.observe(this, ::showQuickSwitchPPT)
        router.action2Lottery.observe(this, ::showLotteryAnim)
        router.actionAttachLocalVideo.observe(this) {
            if (it) router.liveRoom.recorder.attachVideo() else router.liveRoom.recorder.detachVideo()
        }
    }

    private fun enterRoom() {
        val loading = LoadingPadFragment.newInstance()
        // The loading fragment shares the error container, so a later error replaces it there and
        // a dismissal removes it.
        replaceFragment(R.id.activity_live_room_pad_room_error_container, loading)
        // A join-code model is used when present; otherwise the room is entered with the sign
        // model.
        val code = intent.getSerializableExtra("code") as LPJoinCodeEnterRoomModel?
        routerViewModel.liveRoom = if (code != null) {
            LiveSDK.enterRoom(this, code, loading.launchListener)
        } else {
            LiveSDK.enterRoom(this, intent.getSerializableExtra("sign") as LPSignEnterRoomModel, loading.launchListener)
        }
    }

    private fun errorScreen() = supportFragmentManager.findFragmentById(R.id.activity_live_room_pad_room_error_container)

    private fun showError(error: LPError) {
        // The same error shows different text before and after the room has been entered.
        errorModel.init(error, entered, getString(if (entered) R.string.live_show_room_error else R.string.live_show_enter_error))
        replaceFragment(R.id.activity_live_room_pad_room_error_container, ErrorPadFragment())
    }

    private fun onRoomEntered() {
        // This runs on every navigate-to-main action to clear the error screen, but the setup
        // below runs only once.
        errorScreen()?.let(::removeFragment)
        if (entered) return
        entered = true
        val room = routerViewModel.liveRoom
        binding.activityLiveRoomPadRoomTopContainer.addView(TextView(this).apply {
            text = room.roomInfo.title
            gravity = Gravity.CENTER_VERTICAL
            setPadding(12.getDp(), 0, 12.getDp(), 0)
            setTextColor(ContextCompat.getColor(context, R.color.live_white))
        }, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        replaceFragment(R.id.activity_live_room_pad_room_main_video_container, MainVideoFragment.newInstance())
        val pptView = PadPPTView(this)
        pptView.attachLiveRoom(room)
        pptView.start()
        // The view is published in the router before switchToMaxScreen; switchPPTVideo and
        // showQuickSwitchPPT read it from there.
        routerViewModel.pptViewData.value = pptView
        pptView.switchToMaxScreen()
        // Room pushes are moved to the main thread because their handlers touch views and set
        // LiveData values.
        disposables.add(room.observableOfPPTVideoSwitch.observeOn(AndroidSchedulers.mainThread()).subscribe(::switchPPTVideo))
        disposables.add(room.toolBoxVM.observableOfLottery.observeOn(AndroidSchedulers.mainThread())
            .subscribe { routerViewModel.action2Lottery.value = it })
        disposables.add(room.observableOfCustomWebpage.observeOn(AndroidSchedulers.mainThread())
            .subscribe(CustomWebPageOpenHandler(routerViewModel, this)::invoke))
        if (room.speakQueueVM.isPresenterUser(room.currentUser)) {
            addScreenShare(room)
        }
    }

    private fun place(container: FrameLayout, item: Switchable) {
        // A view can have only one parent, so the item is detached before it is added to the new
        // container.
        item.removeSwitchableFromParent()
        container.addView(item.view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * The presenter's video takes the courseware's large place (true) or gives it back.
     */
    private fun switchPPTVideo(videoInMaxScreen: Boolean) {
        // The cast is unchecked, so onRoomEntered must already have stored the PadPPTView.
        val pptView = routerViewModel.pptViewData.value as PadPPTView
        val mainItem = routerViewModel.mainVideoItem
        if (!videoInMaxScreen) {
            pptView.switchPPTVideoWithoutSync(true)
        } else if (mainItem != null && !mainItem.isPlaceholderItem && pptView.switchableStatus == SwitchableStatus.MaxScreen) {
            pptView.replaceVideoSync(mainItem)
        }
    }

    private fun showQuickSwitchPPT(pages: Bundle) {
        val pptView = routerViewModel.pptViewData.value ?: return
        // A maxIndex of 4 gives five entries, formatted with page numbers 1 to 5, and currentIndex
        // picks the checked entry.
        val names = Array(pages.getInt("maxIndex") + 1) { getString(R.string.bjy_base_ppt_page, it + 1) }
        AlertDialog.Builder(this)
            .setTitle(R.string.bjy_base_ppt_quick_switch)
            .setSingleChoiceItems(names, pages.getInt("currentIndex")) { dialog, which ->
                pptView.updatePage(which)
                dialog.dismiss()
            }
            .show()
    }

    private fun showLotteryAnim(model: LPLotteryResultModel) {
        val fragment = LotteryAnimFragment()
        fragment.animListener = LotteryAnimDismissListener(this, model)
        lotteryAnimFragment = fragment
        replaceFragment(R.id.activity_live_room_lottery_pad, fragment)
    }

    fun showLotteryInfo(model: LPLotteryResultModel) {
        val number = routerViewModel.liveRoom.currentUser.number
        var message = getString(R.string.bjy_base_lottery_winners, model.winners.joinToString { it.name })
        // Winners are matched to the current user by number, and the won line is added when one
        // matches.
        if (model.winners.any { it.number == number }) {
            message += "\n" + getString(R.string.bjy_base_lottery_won)
        }
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.bjy_base_lottery_result, model.name))
            .setMessage(message)
            .setPositiveButton(R.string.base_confirm, null)
            .show()
    }

    /**
     * The presenter's button that starts sharing the screen, and asks before it stops.
     */
    private fun addScreenShare(room: LiveRoom) {
        val helper = ScreenShareHelper(room.recorder, ScreenShareStateListener(routerViewModel, this))
        screenShareHelper = helper
        val button = TextView(this).apply {
            id = R.id.bjy_base_screen_share_button
            setText(R.string.bjy_base_screen_share_start)
            setTextColor(ContextCompat.getColor(context, R.color.live_white))
            setBackgroundResource(R.drawable.bjy_base_bg_button)
            setPadding(12.getDp(), 6.getDp(), 12.getDp(), 6.getDp())
        }
        binding.activityLiveToolbox.addView(button, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START
        ).apply { setMargins(12.getDp(), 0, 0, 12.getDp()) })
        button.setOnClickListener {
            if (helper.isSharing) {
                helper.requestStop()
            } else {
                isVideoOnBeforeScreenShare = room.recorder.isVideoAttached
                helper.startScreenCapture()
            }
        }
        disposables.add(room.recorder.observableOfScreenShareState.observeOn(AndroidSchedulers.mainThread()).subscribe {
            // The button text follows the recorder's reported state rather than the click, so a
            // start that never reaches the START state leaves the text on start.
            button.setText(if (it == LPConstants.LPScreenShareState.START) R.string.bjy_base_screen_share_stop else R.string.bjy_base_screen_share_start)
        })
    }

    /**
     * Leaving the room, or after the overlay was declined, the video stays put.
     */
    override fun onStop() {
        super.onStop()
        val item = routerViewModel.mainVideoItem
        // The video floats only after entry, when the activity is not finishing, the main video is
        // a real item and the pip setting, which defaults to true, is on. The helper is created on
        // the first float and kept for resume, activity results and destroy.
        if (entered && !isFinishing && item != null && !item.isPlaceholderItem && MMKV.defaultMMKV().decodeBool("pip", true)) {
            (pipHelper ?: PiPHelper(this, routerViewModel).also { pipHelper = it }).onStop(item.view)
        }
    }

    override fun onResume() {
        super.onResume()
        pipHelper?.onResume()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        pipHelper?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        pipHelper?.onDestroy()
        screenShareHelper?.destroy()
        disposables.dispose()
        // Initialization is checked first, so a destroy before enterRoom has assigned a room does
        // not touch liveRoom.
        if (routerViewModel.isLiveRoomInitialized) routerViewModel.liveRoom.quitRoom()
    }
}
