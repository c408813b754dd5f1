/*
 * Finishes the activity whether the room exit is confirmed or cancelled, so both outcomes close
 * the screen.
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.liveuibase.listeners.LPRoomListener

class NavigateToMainExitCallback(private val activity: LiveShowActivity) : LPRoomListener.LPRoomExitCallback {
    override fun exit() {
        activity.finish()
    }

    override fun cancel() {
        activity.finish()
    }

}
