/*
 * Reacts to changes in class-start state. It toggles the start-class button where the room allows
 * starting class, and turns clear-screen drag back on when the activity flag allows it.
 */
package com.baijiayun.liveshow.ui

import android.view.View
import android.widget.Button

import com.baijiayun.liveshow.ui.base.LiveShowRouterViewModel
import com.baijiayun.liveshow.ui.view.clearscreen.ClearScreenLayout
import com.baijiayun.liveuibase.utils.enableStartClass

import kotlin.Unit

class StartClassButtonListener(private val viewModel: LiveShowRouterViewModel, private val activity: LiveShowActivity) : (Boolean?) -> Unit {
    override fun invoke(isStart: Boolean?) {
        if (enableStartClass(viewModel.liveRoom)) {
            // Only true hides the button; false and null both show it.
            activity.findViewById<Button>(R.id.btnStartClass).visibility = if (isStart == true) View.GONE else View.VISIBLE
        }
        // This check does not depend on isStart, so any call can re-enable drag that
        // ClearScreenWarmUpListener had turned off.
        if (activity.isClearScreenDragEnable) {
            activity.findViewById<ClearScreenLayout>(R.id.clearScreenContainer).enableDrag(true)
        }
    }

}
