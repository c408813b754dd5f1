/*
 * Helpers that take a switchable's view off its parent, and that move a switchable by status, with
 * each status leading to the item's matching switch call.
 */
package com.baijiayun.liveuibase.utils

import com.baijiayun.bjyutils.kt.removeViewFromParent
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.SwitchableStatus

fun removeSwitchableFromParent(switchable: Switchable) = switchable.view.removeViewFromParent()

@JvmName("removeFromParent")
fun Switchable.removeSwitchableFromParent() = removeSwitchableFromParent(this)

/**
 * Moves the item to the place of the status; None takes it off the screen.
 */
fun Switchable.switchTo(status: SwitchableStatus) = when (status) {
    SwitchableStatus.MainVideo -> switchToMainScreen()
    SwitchableStatus.MaxScreen -> switchToMaxScreen()
    SwitchableStatus.SpeakList -> switchToSpeakList()
    // None has no switch method of its own, so the view is detached here and the status set
    // directly afterwards.
    SwitchableStatus.None -> {
        removeSwitchableFromParent()
        switchableStatus = SwitchableStatus.None
    }
}
