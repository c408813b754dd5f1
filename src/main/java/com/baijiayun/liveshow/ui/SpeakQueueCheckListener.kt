/*
 * For teachers and assistants, reads the room's speak queue and apply list on each call. When no
 * applications are pending, it resets the shared apply count to zero.
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.liveshow.ui.base.LiveShowRouterViewModel

import kotlin.Unit

class SpeakQueueCheckListener(private val viewModel: LiveShowRouterViewModel, private val activity: LiveShowActivity): (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        if (viewModel.liveRoom.isTeacherOrAssistant) {
            // Both lists are fetched fresh from speakQueueVM each time, not cached between calls.
            val speakQueueList = viewModel.liveRoom.speakQueueVM.speakQueueList
            val applyList = viewModel.liveRoom.speakQueueVM.applyList
            val before = speakQueueList.size
            for (item in speakQueueList) {
                if (item.user.type === LPConstants.LPUserType.Teacher) {
                } else if (item.user.type === LPConstants.LPUserType.Assistant) {
                }
            }
            if (applyList.size > 0) {
            } else {
                // Only the empty case writes the count; a non-empty apply list leaves the value
                // that other code set.
                activity.liveShowRouterViewModel.speakApplyCount.value = 0
            }
        }
    }

}
