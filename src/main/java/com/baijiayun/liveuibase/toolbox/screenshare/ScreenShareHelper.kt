package com.baijiayun.liveuibase.toolbox.screenshare

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.wrapper.LPRecorder
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Starts and stops sharing the screen through the recorder, and tells the listener each state;
 * a stop that the user asks for goes to the listener first.
 */
class ScreenShareHelper(private val recorder: LPRecorder, private val listener: ScreenShareListener) {
    interface ScreenShareListener {
        fun onScreenShareState(state: LPConstants.LPScreenShareState)

        /**
         * The user asks to stop sharing.
         */
        fun onScreenShareStop()
    }

    /**
     * Subscribes at construction; states arrive on the main thread until destroy.
     */
    private val disposable = recorder.observableOfScreenShareState
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(listener::onScreenShareState)

    val isSharing get() = recorder.isScreenSharing

    fun startScreenCapture() = recorder.startScreenCapture()

    /**
     * Only tells the listener; capture goes on until stopScreenCapture.
     */
    fun requestStop() = listener.onScreenShareStop()

    fun stopScreenCapture() = recorder.stopScreenCapture()

    /**
     * Call when done, or the subscription keeps holding the listener.
     */
    fun destroy() = disposable.dispose()
}
