package com.baijiayun.liveuibase.panel

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.speaklist.SpeakItemType
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.SwitchableStatus
import com.baijiayun.liveuibase.speaklist.SwitchableType
import com.baijiayun.liveuibase.utils.removeSwitchableFromParent

/**
 * The main video panel: takes in the items that move to the main video; a placeholder stands there while the
 * presenter's video is missing. The subclass says what fills the place of a video that leaves.
 */
abstract class BaseMainVideoFragment : BasePadFragment() {
    lateinit var videoContainer: FrameLayout
    lateinit var menuTimeTv: TextView
    lateinit var placeholderItem: Switchable

    override fun getLayoutId() = R.layout.bjy_base_fragment_main_video

    override fun init(view: View) {
        super.init(view)
        videoContainer = view.findViewById(R.id.main_video_container)
        menuTimeTv = view.findViewById(R.id.main_video_time_tv)
        placeholderItem = PlaceholderItem(TextView(view.context).apply { gravity = Gravity.CENTER })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        routerViewModel.switch2MainVideo.observe(viewLifecycleOwner) {
            removeSwitchableFromParent(it)
            videoContainer.addView(it.view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        placeholderItem.switchToMainScreen()
        routerViewModel.mainVideoItem = placeholderItem
        showPresenterLeave()
    }

    abstract fun removeSwitchable(switchable: Switchable)

    fun showPresenterLeave() {
        (placeholderItem.view as TextView).setText(R.string.bjy_base_presenter_leave)
    }

    private inner class PlaceholderItem(private val itemView: View) : Switchable {
        private var status = SwitchableStatus.None
        override fun getView() = itemView
        override fun getIdentity() = "placeholder"
        override fun getSwitchableType() = SwitchableType.MainItem
        override fun getItemType() = SpeakItemType.PPT
        override fun getSwitchableStatus() = status
        override fun setSwitchableStatus(status: SwitchableStatus) {
            this.status = status
        }
        override fun isPlaceholderItem() = true
        override fun isInFullScreen() = false
        override fun getPositionInParent() = -1
        override fun supportSwitchPPT() = true
        override fun switchToMainScreen() {
            removeSwitchableFromParent(this)
            routerViewModel.switch2MainVideo.value = this
            status = SwitchableStatus.MainVideo
        }
        override fun switchToMaxScreen() {
            removeSwitchableFromParent(this)
            routerViewModel.switch2MaxScreen.value = this
            status = SwitchableStatus.MaxScreen
        }
        override fun switchToSpeakList() {}
        override fun switchToFullScreen(isFullScreen: Boolean) {}
        override fun replaceVideoSync(switchable: Switchable) {
            val old = status
            when (switchable.switchableStatus) {
                SwitchableStatus.MaxScreen -> switchToMaxScreen()
                else -> switchToMainScreen()
            }
            if (old == SwitchableStatus.MaxScreen) switchable.switchToMaxScreen() else switchable.switchToMainScreen()
        }
        override fun switchPPTVideoSync() {}
        override fun switchPPTVideoWithoutSync(immediately: Boolean) {}
        override fun syncPPTExtCamera(closeItem: Switchable) {}
    }
}
