/*
 * Updates the speak-apply badge for teachers or assistants when the partner config enables student
 * speaking. For everyone else the badge is left alone.
 */
package com.baijiayun.liveshow.ui

import android.view.View
import android.widget.TextView

import com.baijiayun.liveshow.ui.base.LiveShowRouterViewModel

import kotlin.Unit

class SpeakApplyCountListener(private val viewModel: LiveShowRouterViewModel, private val activity: LiveShowActivity) : (Int?) -> Unit {
    override fun invoke(count: Int?) {
        // Both conditions must hold; a teacher in a room without student speaking sees no change.
        if (viewModel.liveRoom.isTeacherOrAssistant && (activity.liveShowRouterViewModel.liveRoom.partnerConfig.enableSellLiveStudentSpeak)) {
            if (count != 0) {
                activity.findViewById<TextView>(R.id.speak_apply_number_tv).visibility = View.VISIBLE
                // The text caps at two digits: 42 shows 42, 100 shows 99+.
                activity.findViewById<TextView>(R.id.speak_apply_number_tv).text = if (count!! > 99) "99+" else count.toString()
            } else {
                // A count of zero hides the badge instead of showing 0.
                activity.findViewById<TextView>(R.id.speak_apply_number_tv).visibility = View.GONE
            }
        }
    }

}
