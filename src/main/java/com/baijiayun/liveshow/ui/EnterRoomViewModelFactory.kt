/*
 * Returns a new LiveShowRouterViewModel on every invoke, so no two calls share one instance.
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.liveshow.ui.base.LiveShowRouterViewModel

internal object EnterRoomViewModelFactory : () -> LiveShowRouterViewModel {
    override fun invoke(): LiveShowRouterViewModel = LiveShowRouterViewModel()
}
