/*
 * Runs a live selling room from the intent's "code" or "sign" model: onCreate inflates the
 * layouts, builds the view models, registers observers and enters the room behind a loading
 * fragment in the top container. The shared router view model holds the live room and carries the
 * events that drive the screen. Navigate-to-main removes the top fragment and adds the main video,
 * product explanation, chat and PPT fragments. Error and kick-out events put an error fragment on
 * top, and re-enter quits the room and enters again. Like hearts run on an interval timer and gift
 * animations on a handler; onDestroy stops both and quits the room.
 */
package com.baijiayun.liveshow.ui

import android.app.ActivityManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.context.LPError
import com.baijiayun.livebase.widgets.dialog.preview.ChatSavePicDialogFragment
import com.baijiayun.livecore.LiveSDK
import com.baijiayun.livecore.models.LPJoinCodeEnterRoomModel
import com.baijiayun.livecore.models.LPSignEnterRoomModel
import com.baijiayun.liveshow.ui.base.LiveShowRouterViewModel
import com.baijiayun.liveshow.ui.chat.ChatPadFragment
import com.baijiayun.liveshow.ui.databinding.BjyShowActivityFeatureContainerBinding
import com.baijiayun.liveshow.ui.databinding.BjyShowActivityLiveShowBinding
import com.baijiayun.liveshow.ui.error.ErrorPadFragment
import com.baijiayun.liveshow.ui.loading.LoadingPadFragment
import com.baijiayun.liveshow.ui.toolbox.reward.RewardViewModel
import com.baijiayun.liveshow.ui.toolbox.reward.dialog.PhoneBindDialog
import com.baijiayun.liveshow.ui.toolbox.reward.dialog.RechargeDialogFragment
import com.baijiayun.liveshow.ui.toolbox.reward.fragment.CashFragment
import com.baijiayun.liveshow.ui.wxapi.SignModel
import com.baijiayun.liveshow.ui.toolbox.LiveShowLotteryFragment
import com.baijiayun.liveshow.ui.toolbox.more.redpacket.LiveShowRedPacketPublishWindow
import com.baijiayun.liveshow.ui.toolbox.more.setting.LiveShowSettingDialogFragment
import com.baijiayun.liveshow.ui.mainvideopanel.MainVideoFragment
import com.baijiayun.liveshow.ui.mainvideopanel.StudentVideoMenuDialogFragment
import com.baijiayun.liveshow.ui.toolbox.speak.StudentSpeakMenuDialogFragment
import com.baijiayun.liveshow.ui.ppt.LiveShowPPTFragment
import com.baijiayun.liveshow.ui.shop.ShopContainerFragment
import com.baijiayun.liveshow.ui.shop.ShopExplainFragment
import com.baijiayun.liveuibase.error.ErrorFragmentModel
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * The sell template's room: enters the room of the "code" or "sign" extra through the loading
 * screen, shows the error screen when that fails, and joins the room's view models to its views.
 */
class LiveShowActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any observer is registered or any room is entered; every other
     * view model here reads it.
     */
    lateinit var liveShowRouterViewModel: LiveShowRouterViewModel
    /**
     * Its factory lambda reads liveShowRouterViewModel, so the router must be created first.
     */
    private lateinit var roomViewModel: LiveShowRoomViewModel
    private lateinit var errorModel: ErrorFragmentModel
    private lateinit var binding: BjyShowActivityLiveShowBinding
    private lateinit var featureBinding: BjyShowActivityFeatureContainerBinding
    /**
     * Carries the gift display and fade timing and the gift-end notice; onDestroy removes its
     * pending callbacks.
     */
    private val handler = MainLoopHandlerFactory()
    /**
     * Becomes true on the first navigate-to-main and stays true across re-entries. It keeps
     * roomViewModel.subscribe to one call and chooses the error wording.
     */
    private var entered = false

    /**
     * Hearts still to show, one per tick of disposableOfLikeHeart.
     */
    var waitingShowLike = 0
    /**
     * Set on each like to the gap between heartLayout's right edge and the like button's, floored
     * at 0. For example, right edges of 1080 and 1040 give 40.
     */
    var likeButtonEndMargin = 0
    /**
     * Null while no heart timer runs; like starts a new timer only then.
     */
    var disposableOfLikeHeart: Disposable? = null
    var isClearScreenDragEnable = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view is set before featureBinding inflates, because that inflation attaches
        // into binding.dragContainer.
        binding = BjyShowActivityLiveShowBinding.inflate(layoutInflater)
        setContentView(binding.root)
        featureBinding = BjyShowActivityFeatureContainerBinding.inflate(layoutInflater, binding.dragContainer, true)
        val provider = ViewModelProvider(this, BaseViewModelFactory(EnterRoomViewModelFactory))
        liveShowRouterViewModel = provider[LiveShowRouterViewModel::class.java]
        errorModel = ViewModelProvider(this, BaseViewModelFactory(ErrorFragmentModelFactory))[ErrorFragmentModel::class.java]
        // Built after the router, because its factory captures liveShowRouterViewModel when the
        // view model is created.
        roomViewModel = ViewModelProvider(this, BaseViewModelFactory { LiveShowRoomViewModel(liveShowRouterViewModel) })[LiveShowRoomViewModel::class.java]
        initViews()
        observeActions()
        // Entering comes last. It puts the loading fragment in the top container, which
        // onRoomEntered later removes, and assigns router.liveRoom, which the click handlers read.
        enterRoom()
    }

    private fun initViews() {
        binding.backIv.setOnClickListener { showExitPrompt() }
        binding.btnStartClass.setOnClickListener { liveShowRouterViewModel.liveRoom.requestClassStart() }
        // Cleared mode shows the exit label and writes the router's clearScreen. The clearScreen
        // observer in observeToolboxActions then calls setCleared with that same value.
        binding.clearScreenContainer.onClearChanged = {
            binding.exitClearedTv.visibility = if (it) View.VISIBLE else View.GONE
            liveShowRouterViewModel.clearScreen.value = it
        }
        binding.exitClearedTv.setOnClickListener { binding.clearScreenContainer.setCleared(false) }
        featureBinding.likeMenuIv.setOnClickListener { like() }
        // Shop: the host's shop fragment, else the room's shop.
        featureBinding.shopMenuIv.setOnClickListener {
            // replace keeps a single fragment in shopContainer across repeated taps. A host
            // fragment, when set, is the same instance each time. The state-loss commit lets a tap
            // go through even after state is saved.
            supportFragmentManager.beginTransaction().replace(R.id.shopContainer, liveShowShopFragment ?: ShopContainerFragment()).commitAllowingStateLoss()
        }
    }

    private fun observeActions() {
        val router = liveShowRouterViewModel
        // Only true enters the main screen; false or null is ignored.
        router.actionNavigateToMain.observe(this) { if (it == true) onRoomEntered() }
        router.actionShowError.observe(this) { it?.let { error -> showError(error) } }
        router.actionKickOut.observe(this) { showError(it) }
        // The current room is quit before enterRoom puts a new room in router.liveRoom.
        // onRoomEntered runs again later, but entered stays true.
        router.actionReEnterRoom.observe(this) {
            router.liveRoom.quitRoom()
            enterRoom()
        }
        router.actionDismissError.observe(this) { removeTopFragment() }
        // Each listener object is created once, with the router and this activity, and its invoke
        // serves as the observer.
        router.classEnd.observe(this, ClearScreenWarmUpListener(router, this)::invoke)
        router.isClassStarted.observe(this, StartClassButtonListener(router, this)::invoke)
        router.actionMessageGift.observe(this, FloatGiftListener(router, this)::invoke)
        router.actionLiveGiftSend.observe(this, GiftAnimationListener(router, this)::invoke)
        router.actionProductVisible.observe(this, ShopMenuVisibilityListener(router, this)::invoke)
        router.speakApplyCount.observe(this, SpeakApplyCountListener(router, this)::invoke)
        router.updateTeacherSpeakButton.observe(this, SpeakQueueCheckListener(router, this)::invoke)
        // The pair is the teacher's presence and user. false shows the away string, and
        // onRoomEntered sets true with the room's teacher.
        router.teacherIn.observe(this) { (isIn, user) ->
            binding.topHeaderLayout.tvPresenterName.text = if (isIn) user.name else getString(R.string.live_show_teacher_away)
        }
        router.userCount.observe(this) { binding.topHeaderLayout.tvUserCount.text = getString(R.string.live_show_online_count, it) }
        router.actionLiveLikeCount.observe(this) { featureBinding.likeCountTv.text = it.toString() }
        roomViewModel.showToastMessage.observe(this) { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        // These register the reward and toolbox observers in the same pass, so all of them exist
        // before entering starts.
        initReward()
        observeToolboxActions()
        // Chat: saving a picture, a report; whiteboard: editing a text shape
        router.showSavePicDialog.observe(this) { it?.let { model -> ChatSavePicDialogFragment(model).show(supportFragmentManager, "savePic") } }
        router.action2Report.observe(this) { Toast.makeText(this, R.string.bjy_show_report_sent, Toast.LENGTH_SHORT).show() }
        router.editTextShape.observe(this) { showTextShapeEditor(it) }
        // Shop
        router.actionCloseShopFragment.observe(this) {
            // Removes whatever fragment the shop container holds, whether it is the host's shop or
            // the room's.
            supportFragmentManager.findFragmentById(R.id.shopContainer)?.let { supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss() }
        }
    }

    /**
     * The loading fragment goes on top first, and its launchListener receives the entering
     * progress. The returned room is stored in the router right away, before entering finishes.
     */
    private fun enterRoom() {
        val loading = LoadingPadFragment.newInstance()
        showTopFragment(loading)
        val code = intent.getSerializableExtra("code") as LPJoinCodeEnterRoomModel?
        liveShowRouterViewModel.liveRoom = if (code != null) {
            LiveSDK.enterRoom(this, code, loading.launchListener)
        } else {
            // Reached only when there is no "code" extra; the "sign" extra is then cast to a
            // non-null model.
            LiveSDK.enterRoom(this, intent.getSerializableExtra("sign") as LPSignEnterRoomModel, loading.launchListener)
        }
    }

    /**
     * Runs on every navigate-to-main, re-entry included, so each fragment step first checks its
     * container and keeps a fragment that is already there.
     */
    private fun onRoomEntered() {
        removeTopFragment()
        val room = liveShowRouterViewModel.liveRoom
        if (!entered) roomViewModel.subscribe()
        entered = true
        // If the room has no teacher user yet, teacherIn keeps its previous value.
        room.teacherUser?.let { liveShowRouterViewModel.teacherIn.value = true to it }
        liveShowRouterViewModel.isClassStarted.value = room.isClassStarted
        // The speak-apply button is for teachers and assistants when student speaking is enabled;
        // callManageIc in showMainVideo is the students' counterpart.
        featureBinding.speakApplyIv.visibility =
            if (room.isTeacherOrAssistant && room.partnerConfig.enableSellLiveStudentSpeak) View.VISIBLE else View.GONE
        showMainVideo()
        // The product explanation is for students only and is added just once.
        if (!room.isTeacherOrAssistant && supportFragmentManager.findFragmentById(R.id.productExplainContainer) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.productExplainContainer, ShopExplainFragment.newInstance()).commitNow()
        }
        // Chat, and the whiteboard in PPT mode
        val transaction = supportFragmentManager.beginTransaction()
        if (supportFragmentManager.findFragmentById(R.id.chatContainer) == null) transaction.add(R.id.chatContainer, ChatPadFragment.newInstance())
        if (isPPTMode(liveShowRouterViewModel) && supportFragmentManager.findFragmentById(R.id.pptContainer) == null) {
            transaction.add(R.id.pptContainer, LiveShowPPTFragment())
        }
        transaction.commitNow()
    }

    /**
     * The editor opens with the shape's current text. Confirm hands the edited text to
     * pptViewData's value if there is one; cancel discards it.
     */
    private fun showTextShapeEditor(text: String) {
        val input = EditText(this).apply { setText(text) }
        AlertDialog.Builder(this)
            .setTitle(R.string.bjy_show_edit_text)
            .setView(input)
            .setPositiveButton(R.string.live_show_confirm) { _, _ -> liveShowRouterViewModel.pptViewData.value?.setEditingText(input.text.toString()) }
            .setNegativeButton(R.string.base_live_cancel, null)
            .show()
    }

    private fun showError(error: LPError) {
        // errorModel is filled before the error fragment is placed. entered picks the in-room
        // error text over the entering error text.
        errorModel.init(error, entered, getString(if (entered) R.string.live_show_room_error else R.string.live_show_enter_error))
        showTopFragment(ErrorPadFragment())
    }

    private fun showTopFragment(fragment: Fragment) {
        // The top container holds one fragment, loading or error. commitNow makes it findable at
        // once by removeTopFragment.
        supportFragmentManager.beginTransaction().replace(R.id.top_full_container, fragment).commitNow()
    }

    private fun removeTopFragment() {
        // Does nothing when the top container is empty, for example on a second navigate-to-main.
        supportFragmentManager.findFragmentById(R.id.top_full_container)?.let {
            supportFragmentManager.beginTransaction().remove(it).commitNow()
        }
    }

    private fun showExitPrompt() {
        // Exit and cancel both go through one callback object made for this prompt.
        val callback = NavigateToMainExitCallback(this)
        AlertDialog.Builder(this)
            .setMessage(R.string.live_show_exit_tip)
            .setPositiveButton(R.string.live_show_exit) { _, _ -> callback.exit() }
            .setNegativeButton(R.string.live_show_stay, null)
            .setOnCancelListener { callback.cancel() }
            .show()
    }

    /**
     * Back never finishes the activity directly; it always asks through the exit prompt first.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() = showExitPrompt()

    /**
     * A like goes to the room, and its heart waits for the timer, which runs while hearts wait.
     */
    private fun like() {
        // Every tap sends a like at once. Taps made while the timer runs only raise
        // waitingShowLike. For example, three quick taps leave 3 waiting and one timer ticking
        // every 200 ms.
        liveShowRouterViewModel.liveRoom.liveShowVM.sendLiveLike()
        likeButtonEndMargin = (featureBinding.heartLayout.right - featureBinding.likeMenuIv.right).coerceAtLeast(0)
        waitingShowLike++
        if (disposableOfLikeHeart == null) {
            disposableOfLikeHeart = Observable.interval(HEART_TICK_MILLIS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(HeartLikeTimerListener(this)::invoke)
        }
    }

    /**
     * A banner of a gift that someone sent, sliding in.
     */
    fun addGiftAnim(name: String?, imgUrl: String?) = binding.giftView.addGift(name, imgUrl)

    /**
     * MemoryInfo.lowMemory is the system's own low-memory flag, so this returns false only while
     * the system reports low memory.
     */
    fun hasEnoughMemory(): Boolean {
        val info = ActivityManager.MemoryInfo()
        (getSystemService(ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        return !info.lowMemory
    }

    /**
     * Plays the gift's SVGA animation; its end lets the next queued gift play.
     */
    fun showSVGAGift(giftUrl: String?, imgUrl: String?) {
        // The view is added with the placeholder icon before decoding starts, and the animation's
        // end callback removes it. giftUrl must not be null.
        val view = addGiftView(SVGAImageView(this), giftUrl)
        view.setCallback { endGift(view) }
        // Decoding runs asynchronously; the animation starts only once the parsed item arrives.
        SVGAParser(this).decodeFromURL(giftUrl!!) {
            view.setVideoItem(it)
            view.startAnimation()
        }
    }

    /**
     * Grows the gift's image in, shows it for a while and fades it out; the end lets the next queued gift play.
     */
    fun showStaticGift(imgUrl: String?) {
        val view = addGiftView(AppCompatImageView(this), imgUrl)
        // The image grows from scale 0 to full size over 300 ms. 2500 ms after posting, a 300 ms
        // fade begins, so the gift stays on screen about 2.8 s.
        view.scaleX = 0f
        view.scaleY = 0f
        view.animate().scaleX(1f).scaleY(1f).duration = GIFT_FADE_MILLIS
        handler.postDelayed({
            view.animate().alpha(0f).setDuration(GIFT_FADE_MILLIS).withEndAction { endGift(view) }
        }, GIFT_MILLIS)
    }

    /**
     * Lets the next queued gift play, after the gift that ends has left the queue.
     */
    fun giftAnimationEnd() {
        // Posting defers the queue step until the current callback returns. If the activity is
        // destroyed first, onDestroy drops it.
        handler.post { roomViewModel.giftAnimationEnd() }
    }

    private fun <T : ImageView> addGiftView(view: T, url: String?): T {
        // The tag keeps the gift's URL on its view.
        view.tag = url
        view.setImageResource(R.drawable.bjy_show_ic_gift)
        // Each gift view is a 160 dp square centered in the effects container, stacked above the
        // ones before it.
        binding.dynamicGiftEffectsContainer.addView(view, FrameLayout.LayoutParams(160.getDp(), 160.getDp(), Gravity.CENTER))
        return view
    }

    /**
     * The finished view leaves the container before the next queued gift is let through.
     */
    private fun endGift(view: View) {
        binding.dynamicGiftEffectsContainer.removeView(view)
        giftAnimationEnd()
    }

    /**
     * The room is quit only if enterRoom ever assigned it. Clearing rewardStore also clears the
     * reward view model it holds.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        disposableOfLikeHeart?.dispose()
        if (liveShowRouterViewModel.isLiveRoomInitialized) liveShowRouterViewModel.liveRoom.quitRoom()
        rewardStore.clear()
    }

    // Reward: the gift menu opens the cash reward panel once a phone is bound; phone binding, recharge, WeChat pay.
    private val rewardStore = ViewModelStore()

    private fun initReward() {
        val router = liveShowRouterViewModel
        featureBinding.giftMenuIv.setOnClickListener { openReward() }
        // The gift menu's visibility is recomputed from the router every time the reward config
        // changes.
        router.notifyRewardConfigChange.observe(this) {
            featureBinding.giftMenuIv.visibility = if (router.isShowRewardEntrance) View.VISIBLE else View.GONE
        }
        router.showPhoneBindDialog.observe(this) {
            PhoneBindDialog(this, router.liveRoom, PhoneBindCallbackImpl(this, router)).show()
        }
        router.showRechargeFragment.observe(this) {
            // Only true opens recharge. Closing recharge reopens the reward panel, unless the
            // fragment manager is already destroyed.
            if (it) RechargeDialogFragment(router).apply { setOnDismissListener { if (!supportFragmentManager.isDestroyed) openReward() } }.show(supportFragmentManager, null)
        }
        router.callUpWePay.observe(this) {
            // The order code is kept on the router before payment starts.
            router.lastOrderCode = it.orderCode
            val order = SignModel(it.appId, it.partnerId, it.prepayId, it.nonceStr, it.timeStamp, it.packageValue, it.sign)
            // A false result from pay means payment could not start, and the user gets a toast
            // instead.
            if (!SignedWePayImpl(order).pay(this, order)) {
                Toast.makeText(this, R.string.bjy_show_wepay_unavailable, Toast.LENGTH_SHORT).show()
            }
        }
        router.actionShowToast.observe(this) { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
    }

    private fun openReward() {
        val router = liveShowRouterViewModel
        // Without a reward token, the phone-bind dialog is requested through the observer in
        // initReward, and the panel does not open.
        if (router.rewardToken.isEmpty()) {
            router.showPhoneBindDialog.value = Unit
            return
        }
        // Clearing the store first makes the provider build a fresh RewardViewModel each time
        // instead of returning the cached one.
        rewardStore.clear()
        val rewardViewModel = ViewModelProvider(rewardStore, BaseViewModelFactory { RewardViewModel(router) })[RewardViewModel::class.java]
        // The cash panel replaces whatever the toolbox window layer's fragment container holds.
        supportFragmentManager.beginTransaction().replace(R.id.live_show_toolbox_window_layer, CashFragment(rewardViewModel)).commitNow()
    }

    // Settings, lottery, red packet, speak invite, share and full screen
    private var settingDialog: LiveShowSettingDialogFragment? = null
    private var speakInviteDialog: AlertDialog? = null

    private fun observeToolboxActions() {
        val router = liveShowRouterViewModel
        // Each tap shows a new settings dialog, and only the newest one gets media status updates.
        featureBinding.menuIv.setOnClickListener {
            settingDialog = LiveShowSettingDialogFragment(router).also { it.show(supportFragmentManager, "setting") }
        }
        // Before the first settings dialog is opened, status updates go nowhere.
        router.settingCameraAndMicStatus.observe(this) { settingDialog?.updateMediaStatus(router.isVideoOn, router.isAudioOn) }
        router.clearScreen.observe(this) { binding.clearScreenContainer.setCleared(it) }
        // Full screen hides the clear-screen container and forces landscape; leaving it restores
        // the container and portrait.
        router.switchFullScreen.observe(this) {
            binding.clearScreenContainer.visibility = if (it) View.GONE else View.VISIBLE
            requestedOrientation = if (it) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        router.showRedPacketWindow.observe(this) {
            // Only a teacher gets the red packet window, and each event adds another one to the
            // layer.
            if (router.liveRoom.isTeacher) {
                binding.liveShowToolboxWindowLayer.addView(LiveShowRedPacketPublishWindow(this).apply { setRouterViewModel(router) })
            }
        }
        router.actionCommandLotteryStart.observe(this) { binding.lotteryContainer.start(it) }
        router.action2Lottery.observe(this) {
            // The lottery banner hides, then the lottery fragment replaces whatever is in the
            // animation container.
            binding.lotteryContainer.hide()
            supportFragmentManager.beginTransaction()
                .replace(R.id.lottery_anim_container, LiveShowLotteryFragment().apply { setRouterViewModel(router) })
                .commitAllowingStateLoss()
        }
        router.showSpeakInviteDlg.observe(this) { invite ->
            speakInviteDialog?.dismiss()
            speakInviteDialog = if (!invite) null else AlertDialog.Builder(this)
                .setMessage(R.string.bjy_show_speak_invite_tip)
                .setPositiveButton(R.string.bjy_show_speak_invite_accept) { _, _ ->
                    router.isVideoOn = true
                    router.isAudioOn = true
                    // Accepting sets status 2. The speakStatus observer in showMainVideo requests
                    // to speak only on 1, so accepting sends no speak request.
                    router.speakStatus.value = 2
                    router.notifyLocalVideoChanged.value = true
                }
                .setNegativeButton(R.string.bjy_show_speak_invite_refuse, null)
                .show()
        }
        router.showShareFragment.observe(this) {
            // The share text combines the room's title and id and is offered through the system
            // chooser as plain text.
            val room = router.liveRoom.roomInfo
            val text = getString(R.string.bjy_show_share_text, room.title, room.roomId)
            startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))
        }
    }

    // Main video panel: the stage, the student's speak menu and speak messages, the teacher's menu of a student's
    // video, and the warm-up player's full screen.
    private fun showMainVideo() {
        // The early return also keeps a re-entry from registering the observers below a second
        // time.
        if (supportFragmentManager.findFragmentById(R.id.mainVideoContainer) != null) return
        supportFragmentManager.beginTransaction().replace(R.id.mainVideoContainer, MainVideoFragment.newInstance()).commitNow()
        val router = liveShowRouterViewModel
        val room = router.liveRoom
        featureBinding.callManageIc.visibility =
            if (!room.isTeacherOrAssistant && room.partnerConfig.enableSellLiveStudentSpeak) View.VISIBLE else View.GONE
        featureBinding.callManageIc.setOnClickListener {
            StudentSpeakMenuDialogFragment(router).show(supportFragmentManager, null)
        }
        // Status 1 is a student's request to speak, sent to the room's speak queue.
        router.speakStatus.observe(this) { if (it == 1) router.liveRoom.speakQueueVM.requestSpeakApply() }
        router.speakMessage.observe(this) {
            featureBinding.speakMessage.text = it
            featureBinding.speakMessage.visibility = View.VISIBLE
        }
        router.showStudentVideoMenu.observe(this) { StudentVideoMenuDialogFragment(router, it).show(supportFragmentManager, null) }
    }

    companion object {
        /**
         * Heart ticks every 200 ms; a static gift shows for 2500 ms, and its grow and fade each
         * last 300 ms.
         */
        private const val HEART_TICK_MILLIS = 200L
        private const val GIFT_MILLIS = 2500L
        private const val GIFT_FADE_MILLIS = 300L
        /**
         * Shared by all instances of this activity; null means the room's own
         * ShopContainerFragment is used.
         */
        private var liveShowShopFragment: Fragment? = null

        /**
         * The host's shop, shown in the room's shop container.
         */
        @JvmStatic
        fun setLiveShowShopFragment(fragment: Fragment?) {
            // Takes effect on the next shop tap; null restores the room's own shop.
            liveShowShopFragment = fragment
        }
    }
}
