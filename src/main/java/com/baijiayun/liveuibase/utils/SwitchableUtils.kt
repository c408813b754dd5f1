package com.baijiayun.liveuibase.utils

import android.view.ViewGroup
import com.baijiayun.liveuibase.speaklist.Switchable

fun removeSwitchableFromParent(switchable: Switchable) {
    (switchable.view.parent as? ViewGroup)?.removeView(switchable.view)
}
