package com.baijiayun.liveshow.ui

import android.app.ActivityManager
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.context.LPError
import com.baijiayun.livecore.LiveSDK
import com.baijiayun.livecore.models.LPJoinCodeEnterRoomModel
import com.baijiayun.livecore.models.LPSignEnterRoomModel
import com.baijiayun.liveshow.ui.base.LiveShowRouterViewModel
import com.baijiayun.liveshow.ui.databinding.BjyShowActivityFeatureContainerBinding
import com.baijiayun.liveshow.ui.databinding.BjyShowActivityLiveShowBinding
import com.baijiayun.liveshow.ui.error.ErrorPadFragment
import com.baijiayun.liveshow.ui.loading.LoadingPadFragment
import com.baijiayun.liveshow.ui.shop.ShopContainerFragment
import com.baijiayun.liveshow.ui.shop.ShopExplainFragment
import com.baijiayun.liveuibase.error.ErrorFragmentModel
import com.opensource.svgaplayer.SVGAImageView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * The sell template's room: enters the room of the "code" or "sign" extra through the loading
 * screen, shows the error screen when that fails, and joins the room's view models to its views.
 */
class LiveShowActivity : AppCompatActivity() {

    lateinit var liveShowRouterViewModel: LiveShowRouterViewModel
    private lateinit var roomViewModel: LiveShowRoomViewModel
    private lateinit var errorModel: ErrorFragmentModel
    private lateinit var binding: BjyShowActivityLiveShowBinding
    private lateinit var featureBinding: BjyShowActivityFeatureContainerBinding
    private val handler = MainLoopHandlerFactory()
    private var entered = false

    /**
     * Hearts still to show, one per tick of disposableOfLikeHeart.
     */
    var waitingShowLike = 0
    var likeButtonEndMargin = 0
    var disposableOfLikeHeart: Disposable? = null
    var isClearScreenDragEnable = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BjyShowActivityLiveShowBinding.inflate(layoutInflater)
        setContentView(binding.root)
        featureBinding = BjyShowActivityFeatureContainerBinding.inflate(layoutInflater, binding.dragContainer, true)
        val provider = ViewModelProvider(this, BaseViewModelFactory(EnterRoomViewModelFactory))
        liveShowRouterViewModel = provider[LiveShowRouterViewModel::class.java]
        errorModel = ViewModelProvider(this, BaseViewModelFactory(ErrorFragmentModelFactory))[ErrorFragmentModel::class.java]
        roomViewModel = ViewModelProvider(this, BaseViewModelFactory { LiveShowRoomViewModel(liveShowRouterViewModel) })[LiveShowRoomViewModel::class.java]
        initViews()
        observeActions()
        enterRoom()
    }

    private fun initViews() {
        binding.backIv.setOnClickListener { showExitPrompt() }
        binding.btnStartClass.setOnClickListener { liveShowRouterViewModel.liveRoom.requestClassStart() }
        binding.clearScreenContainer.onClearChanged = {
            binding.exitClearedTv.visibility = if (it) View.VISIBLE else View.GONE
            liveShowRouterViewModel.clearScreen.value = it
        }
        binding.exitClearedTv.setOnClickListener { binding.clearScreenContainer.setCleared(false) }
        featureBinding.likeMenuIv.setOnClickListener { like() }
        // Shop: the host's shop fragment, else the room's shop.
        featureBinding.shopMenuIv.setOnClickListener {
            supportFragmentManager.beginTransaction().replace(R.id.shopContainer, liveShowShopFragment ?: ShopContainerFragment()).commitAllowingStateLoss()
        }
    }

    private fun observeActions() {
        val router = liveShowRouterViewModel
        router.actionNavigateToMain.observe(this) { if (it == true) onRoomEntered() }
        router.actionShowError.observe(this) { it?.let { error -> showError(error) } }
        router.actionKickOut.observe(this) { showError(it) }
        router.actionReEnterRoom.observe(this) {
            router.liveRoom.quitRoom()
            enterRoom()
        }
        router.actionDismissError.observe(this) { removeTopFragment() }
        router.classEnd.observe(this, ClearScreenWarmUpListener(router, this)::invoke)
        router.isClassStarted.observe(this, StartClassButtonListener(router, this)::invoke)
        router.actionMessageGift.observe(this, FloatGiftListener(router, this)::invoke)
        router.actionLiveGiftSend.observe(this, GiftAnimationListener(router, this)::invoke)
        router.actionProductVisible.observe(this, ShopMenuVisibilityListener(router, this)::invoke)
        router.speakApplyCount.observe(this, SpeakApplyCountListener(router, this)::invoke)
        router.updateTeacherSpeakButton.observe(this, SpeakQueueCheckListener(router, this)::invoke)
        router.teacherIn.observe(this) { (isIn, user) ->
            binding.topHeaderLayout.tvPresenterName.text = if (isIn) user.name else getString(R.string.live_show_teacher_away)
        }
        router.userCount.observe(this) { binding.topHeaderLayout.tvUserCount.text = getString(R.string.live_show_online_count, it) }
        router.actionLiveLikeCount.observe(this) { featureBinding.likeCountTv.text = it.toString() }
        roomViewModel.showToastMessage.observe(this) { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        // Shop
        router.actionCloseShopFragment.observe(this) {
            supportFragmentManager.findFragmentById(R.id.shopContainer)?.let { supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss() }
        }
    }

    private fun enterRoom() {
        val loading = LoadingPadFragment.newInstance()
        showTopFragment(loading)
        val code = intent.getSerializableExtra("code") as LPJoinCodeEnterRoomModel?
        liveShowRouterViewModel.liveRoom = if (code != null) {
            LiveSDK.enterRoom(this, code, loading.launchListener)
        } else {
            LiveSDK.enterRoom(this, intent.getSerializableExtra("sign") as LPSignEnterRoomModel, loading.launchListener)
        }
    }

    private fun onRoomEntered() {
        removeTopFragment()
        val room = liveShowRouterViewModel.liveRoom
        if (!entered) roomViewModel.subscribe()
        entered = true
        room.teacherUser?.let { liveShowRouterViewModel.teacherIn.value = true to it }
        liveShowRouterViewModel.isClassStarted.value = room.isClassStarted
        featureBinding.speakApplyIv.visibility =
            if (room.isTeacherOrAssistant && room.partnerConfig.enableSellLiveStudentSpeak) View.VISIBLE else View.GONE
        if (!room.isTeacherOrAssistant && supportFragmentManager.findFragmentById(R.id.productExplainContainer) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.productExplainContainer, ShopExplainFragment.newInstance()).commitNow()
        }
    }

    private fun showError(error: LPError) {
        errorModel.init(error, entered, getString(if (entered) R.string.live_show_room_error else R.string.live_show_enter_error))
        showTopFragment(ErrorPadFragment())
    }

    private fun showTopFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.top_full_container, fragment).commitNow()
    }

    private fun removeTopFragment() {
        supportFragmentManager.findFragmentById(R.id.top_full_container)?.let {
            supportFragmentManager.beginTransaction().remove(it).commitNow()
        }
    }

    private fun showExitPrompt() {
        val callback = NavigateToMainExitCallback(this)
        AlertDialog.Builder(this)
            .setMessage(R.string.live_show_exit_tip)
            .setPositiveButton(R.string.live_show_exit) { _, _ -> callback.exit() }
            .setNegativeButton(R.string.live_show_stay, null)
            .setOnCancelListener { callback.cancel() }
            .show()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() = showExitPrompt()

    /**
     * A like goes to the room, and its heart waits for the timer, which runs while hearts wait.
     */
    private fun like() {
        liveShowRouterViewModel.liveRoom.liveShowVM.sendLiveLike()
        likeButtonEndMargin = (featureBinding.heartLayout.right - featureBinding.likeMenuIv.right).coerceAtLeast(0)
        waitingShowLike++
        if (disposableOfLikeHeart == null) {
            disposableOfLikeHeart = Observable.interval(HEART_TICK_MILLIS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(HeartLikeTimerListener(this)::invoke)
        }
    }

    fun addGiftAnim(name: String?, imgUrl: String?) = binding.giftView.addGift(name, imgUrl)

    fun hasEnoughMemory(): Boolean {
        val info = ActivityManager.MemoryInfo()
        (getSystemService(ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        return !info.lowMemory
    }

    fun showSVGAGift(giftUrl: String?, imgUrl: String?) = playGift(SVGAImageView(this), giftUrl)

    fun showStaticGift(imgUrl: String?) = playGift(AppCompatImageView(this), imgUrl)

    /**
     * Shows a gift's effect for a while; its end lets the next queued gift play.
     */
    private fun playGift(view: ImageView, url: String?) {
        view.tag = url
        view.setImageResource(R.drawable.bjy_show_ic_gift)
        binding.dynamicGiftEffectsContainer.addView(view, FrameLayout.LayoutParams(160.getDp(), 160.getDp(), Gravity.CENTER))
        handler.postDelayed({
            binding.dynamicGiftEffectsContainer.removeView(view)
            roomViewModel.giftAnimationEnd()
        }, GIFT_MILLIS)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        disposableOfLikeHeart?.dispose()
        if (liveShowRouterViewModel.isLiveRoomInitialized) liveShowRouterViewModel.liveRoom.quitRoom()
    }

    companion object {
        private const val HEART_TICK_MILLIS = 200L
        private const val GIFT_MILLIS = 2500L
        private var liveShowShopFragment: Fragment? = null

        /**
         * The host's shop, shown in the room's shop container.
         */
        @JvmStatic
        fun setLiveShowShopFragment(fragment: Fragment?) {
            liveShowShopFragment = fragment
        }
    }
}
