/*
 * Creates a new async Handler on the main looper, whose messages are not held back by
 * synchronization barriers.
 */
package com.baijiayun.liveshow.ui

import android.os.Handler
import android.os.Looper

import androidx.core.os.HandlerCompat

internal object MainLoopHandlerFactory : () -> Handler {
    override fun invoke(): Handler {
        return HandlerCompat.createAsync(Looper.getMainLooper())
    }
}
