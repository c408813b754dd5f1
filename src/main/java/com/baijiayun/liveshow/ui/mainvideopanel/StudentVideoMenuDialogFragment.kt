/*
 * Shows a bottom-sheet menu for one student's video, labelled with mediaModel.user's name. The
 * close button asks liveRoom.speakQueueVM to control that user with both flags false and then
 * dismisses the menu. The publish button, the cancel button and the surrounding container only
 * dismiss it. In a mix-stream class the publish button and its divider are hidden.
 */
package com.baijiayun.liveshow.ui.mainvideopanel

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livecore.models.imodels.IMediaModel
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.base.LiveShowRouterViewModel

class StudentVideoMenuDialogFragment(
    private val routerViewModel: LiveShowRouterViewModel,
    private val mediaModel: IMediaModel
) : BaseDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.bjy_show_student_video_menu_fragment
    }

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        hideTitleBar()
        // A transparent content background, together with the full-width bottom window below,
        // makes the menu look like a sheet over the screen.
        contentBackgroundColor(ContextCompat.getColor(contextReference, R.color.base_transparent))
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT
        windowParams.gravity = Gravity.BOTTOM
        windowParams.windowAnimations = R.style.BJYShowLiveBaseSendMsgDialogAnim
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only visibility changes here; the publish button's click listener is still set below.
        if (routerViewModel.liveRoom.speakQueueVM.isMixStreamClass) {
            requireView().findViewById<Button>(R.id.student_video_menu_publish_button).visibility = View.GONE
            requireView().findViewById<View>(R.id.student_video_menu_divider_line_3).visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.student_video_menu_user_name_tv).text = mediaModel.user.name
        requireView().findViewById<Button>(R.id.student_video_menu_publish_button)
            .setOnClickListener { dismissAllowingStateLoss() }
        requireView().findViewById<Button>(R.id.student_video_menu_close_button).setOnClickListener {
            routerViewModel.liveRoom.speakQueueVM.controlRemoteUser(
                mediaModel.user.userId,
                false,
                false
            )
            // dismissAllowingStateLoss dismisses the menu even after the host's state has been
            // saved, without throwing.
            dismissAllowingStateLoss()
        }
        requireView().findViewById<Button>(R.id.student_video_menu_cancel_button)
            .setOnClickListener { dismissAllowingStateLoss() }
        // Tapping the container itself also closes the menu.
        requireView().findViewById<ConstraintLayout>(R.id.student_video_menu_container)
            .setOnClickListener { dismissAllowingStateLoss() }
    }
}
