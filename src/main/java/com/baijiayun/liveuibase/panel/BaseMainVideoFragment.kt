/*
 * Keeps the main video slot filled and hands the teacher's video in and out of it. Any item sent
 * through routerViewModel.switch2MainVideo is detached from its old parent and added to
 * videoContainer at full size. At start the slot gets the teacher's video if a teacher is already
 * in the room, otherwise a text placeholder. After that, online-user streams add a teacher's video
 * when none is shown and pass it to removeSwitchable when that user leaves.
 * routerViewModel.mainVideoItem records the item last placed. showPresenter reads it to decide
 * whether the new item swaps places with it.
 */
package com.baijiayun.liveuibase.panel

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livecore.wrapper.impl.LPVideoView
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.speaklist.SpeakItemType
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.SwitchableStatus
import com.baijiayun.liveuibase.speaklist.SwitchableType
import com.baijiayun.liveuibase.utils.removeSwitchableFromParent
import com.baijiayun.liveuibase.utils.switchTo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The main video panel: the presenter's video, or a placeholder while the presenter is away. It
 * takes in the views that move to the main video; the subclass says what fills the place of a
 * video that leaves.
 */
abstract class BaseMainVideoFragment : BasePadFragment() {
    lateinit var videoContainer: FrameLayout
    lateinit var menuTimeTv: TextView
    /**
     * A MainItem with no userId that wraps a centred white TextView. Its identity is
     * "placeholder", and showPresenterLeave sets its text.
     */
    lateinit var placeholderItem: Switchable
    /**
     * The teacher's item while one is shown. While it is non-null, the user-in stream ignores
     * further teachers. The user-out stream matches leaving users against its identity.
     */
    private var presenterItem: Switchable? = null
    /**
     * Holds both room subscriptions and is cleared in onDestroyView, so no callback reaches views
     * that are gone.
     */
    private val disposables = CompositeDisposable()

    override fun getLayoutId() = R.layout.bjy_base_fragment_main_video

    override fun init(view: View) {
        super.init(view)
        videoContainer = view.findViewById(R.id.main_video_container)
        menuTimeTv = view.findViewById(R.id.main_video_time_tv)
        // Built in init, so it exists before onViewCreated may switch it into the slot.
        placeholderItem = MainItem(TextView(view.context).apply {
            gravity = Gravity.CENTER
            setTextColor(resources.getColor(R.color.live_white, null))
        }, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so items are added only while this view exists.
        routerViewModel.switch2MainVideo.observe(viewLifecycleOwner) {
            removeSwitchableFromParent(it)
            videoContainer.addView(it.view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        val room = routerViewModel.liveRoom
        val teacher = room.teacherUser
        if (teacher != null) {
            showPresenter(teacher)
        } else {
            // With no teacher yet, the placeholder takes the slot and is recorded. A teacher who
            // arrives later then swaps with it through replaceVideoSync in showPresenter.
            placeholderItem.switchToMainScreen()
            routerViewModel.mainVideoItem = placeholderItem
            showPresenterLeave()
        }
        // Accepts teachers only, and only while no presenter item exists. The switch to the main
        // thread is needed because showPresenter creates and moves views.
        disposables.add(room.onlineUserVM.observableOfUserIn.map { it.user }
            .filter { it.type == LPConstants.LPUserType.Teacher && presenterItem == null }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::showPresenter))
        disposables.add(room.onlineUserVM.observableOfUserOut
            .filter { it.userId == presenterItem?.identity }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The subclass decides what fills the freed place. presenterItem is cleared
                // afterwards so the next teacher who enters is shown.
                presenterItem?.let(::removeSwitchable)
                presenterItem = null
            })
    }

    private fun showPresenter(user: IUserModel) {
        val videoView = LPVideoView(requireContext())
        // Playback starts into a fresh view before that view is placed anywhere.
        routerViewModel.liveRoom.player.playVideo("-1", videoView)
        val item = MainItem(videoView, user.userId)
        presenterItem = item
        val current = routerViewModel.mainVideoItem
        // If the recorded item has been placed (status not None), the new item takes its place and
        // the old item is moved to the new item's former status, which for a fresh item is None.
        // Otherwise the new item goes straight to the main video.
        if (current != null && current.switchableStatus != SwitchableStatus.None) {
            item.replaceVideoSync(current)
        } else {
            item.switchToMainScreen()
        }
        routerViewModel.mainVideoItem = item
    }

    /**
     * Takes the item off the screen when its video leaves.
     */
    abstract fun removeSwitchable(switchable: Switchable)

    /**
     * Changes only the placeholder's text, so init must have run first.
     */
    fun showPresenterLeave() {
        (placeholderItem.view as TextView).setText(R.string.bjy_base_presenter_leave)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear rather than dispose, so the same container accepts new subscriptions if the view
        // is created again.
        disposables.clear()
    }

    /**
     * The presenter's video (userId set) or the placeholder.
     */
    private inner class MainItem(private val itemView: View, private val userId: String?) : Switchable {
        /**
         * Where this item was last moved. It starts at None, which showPresenter reads as not
         * placed.
         */
        private var status = SwitchableStatus.None
        private var fullScreen = false

        override fun getView() = itemView

        override fun getIdentity() = userId ?: "placeholder"

        override fun getSwitchableType() = SwitchableType.MainItem

        override fun getItemType() = SpeakItemType.Presenter

        override fun getSwitchableStatus() = status

        override fun setSwitchableStatus(status: SwitchableStatus) {
            this.status = status
        }

        override fun isPlaceholderItem() = userId == null

        override fun isInFullScreen() = fullScreen

        /**
         * Returns -1 when the view has no parent or its parent is not a ViewGroup.
         */
        override fun getPositionInParent() = (itemView.parent as? ViewGroup)?.indexOfChild(itemView) ?: -1

        override fun supportSwitchPPT() = true

        override fun switchToMainScreen() = moveTo(routerViewModel.switch2MainVideo, SwitchableStatus.MainVideo)

        override fun switchToMaxScreen() = moveTo(routerViewModel.switch2MaxScreen, SwitchableStatus.MaxScreen)

        override fun switchToSpeakList() = moveTo(routerViewModel.switch2SpeakList, SwitchableStatus.SpeakList)

        /**
         * The view is detached first so the observer of switch2FullScreen can add it elsewhere.
         * The flag and the item are published as a pair.
         */
        override fun switchToFullScreen(isFullScreen: Boolean) {
            fullScreen = isFullScreen
            removeSwitchableFromParent()
            routerViewModel.switch2FullScreen.value = isFullScreen to this
        }

        /**
         * Swaps places: this item takes the other's status and the other takes this item's status.
         * old is captured before the first move, so the second move uses this item's former place.
         */
        override fun replaceVideoSync(switchable: Switchable) {
            val old = status
            switchTo(switchable.switchableStatus)
            switchable.switchTo(old)
        }

        /**
         * Swaps with whatever routerViewModel.pptViewData holds if it is a Switchable; otherwise
         * nothing happens.
         */
        override fun switchPPTVideoSync() {
            (routerViewModel.pptViewData.value as? Switchable)?.replaceVideoSync(this)
        }

        override fun switchPPTVideoWithoutSync(immediately: Boolean) = switchPPTVideoSync()

        /**
         * Moves this item to the status held by closeItem.
         */
        override fun syncPPTExtCamera(closeItem: Switchable) = switchTo(closeItem.switchableStatus)

        /**
         * Detaches the view, publishes this item to the place's LiveData, whose observer adds the
         * view, then records the status. Setting value requires the main thread.
         */
        private fun moveTo(place: MutableLiveData<Switchable>, status: SwitchableStatus) {
            removeSwitchableFromParent()
            place.value = this
            this.status = status
        }
    }
}
