/*
 * Shows a full-width menu at the bottom of the screen that lets a student start speaking with
 * video and audio, or with audio only. The choice is written into the shared router view model.
 * Both speak buttons set isVideoOn and isAudioOn before setting speakStatus to 1. The cancel
 * button and a tap on the surrounding container only dismiss the dialog.
 */
package com.baijiayun.liveshow.ui.toolbox.speak

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.base.LiveShowRouterViewModel

class StudentSpeakMenuDialogFragment(private val routerViewModel: LiveShowRouterViewModel) : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.bjy_show_speak_menu

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        hideTitleBar()
        // The content background is made transparent, so only what the layout itself draws is
        // visible behind the menu.
        contentBackgroundColor(ContextCompat.getColor(contextReference, R.color.base_transparent))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.speak_menu_cancel_button).setOnClickListener { dismissAllowingStateLoss() }
        // The container fills the space around the menu, so tapping it acts like tapping outside
        // the menu.
        requireView().findViewById<ConstraintLayout>(R.id.speak_menu_container).setOnClickListener { dismissAllowingStateLoss() }
        requireView().findViewById<Button>(R.id.speak_menu_video_button).setOnClickListener {
            // The flags are set before speakStatus changes, so anything reacting to speakStatus
            // sees this choice and not the previous one.
            routerViewModel.isVideoOn = true
            routerViewModel.isAudioOn = true
            routerViewModel.speakStatus.value = 1
            dismissAllowingStateLoss()
        }
        requireView().findViewById<Button>(R.id.speak_menu_audio_button).setOnClickListener {
            routerViewModel.isVideoOn = false
            routerViewModel.isAudioOn = true
            routerViewModel.speakStatus.value = 1
            dismissAllowingStateLoss()
        }
    }

    /**
     * Matching the parent's width together with BOTTOM gravity turns the dialog into a bottom
     * sheet that slides in with the given animation.
     */
    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        windowParams.gravity = Gravity.BOTTOM
        windowParams.windowAnimations = R.style.BJYShowLiveBaseSendMsgDialogAnim
    }
}
