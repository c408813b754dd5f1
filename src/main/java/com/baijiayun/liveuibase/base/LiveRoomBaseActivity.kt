package com.baijiayun.liveuibase.base

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/**
 * A room screen: puts its fragments in their places, removes them, and shows its dialogs.
 */
abstract class LiveRoomBaseActivity : AppCompatActivity() {
    fun replaceFragment(containerId: Int, fragment: Fragment) {
        // Commits at once and does not throw after the state is saved; a change made then may be
        // lost when the screen is restored.
        supportFragmentManager.beginTransaction().replace(containerId, fragment).commitNowAllowingStateLoss()
    }

    fun removeFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
    }

    /**
     * Not while the screen's state is saved, in the background.
     */
    fun showDialogFragment(dialogFragment: DialogFragment) {
        // A dialog already added is not shown twice, and showNow would throw once the state is
        // saved.
        if (!dialogFragment.isAdded && !supportFragmentManager.isStateSaved) {
            dialogFragment.showNow(supportFragmentManager, dialogFragment.javaClass.simpleName)
        }
    }
}
