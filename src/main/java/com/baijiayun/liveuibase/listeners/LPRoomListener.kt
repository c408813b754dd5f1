package com.baijiayun.liveuibase.listeners

/**
 * Listener of a room screen.
 */
interface LPRoomListener {
    /**
     * Answer of the exit prompt: leave the room, or the prompt was cancelled.
     */
    interface LPRoomExitCallback {
        fun exit()

        fun cancel()
    }
}
