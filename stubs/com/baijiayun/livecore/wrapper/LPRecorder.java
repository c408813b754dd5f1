// Stand-in for the live SDK's recorder: the stand-in publishes no media, so stopping has nothing to stop.
package com.baijiayun.livecore.wrapper;

import com.baijiayun.livebase.context.LPConstants;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class LPRecorder {
    public void stopPublishing() {
    }

    // Triple template: whether the local video is attached, and a screen capture's state, reported as it changes.
    private final PublishSubject<LPConstants.LPScreenShareState> screenShareState = PublishSubject.create();
    private boolean videoAttached;
    private boolean screenSharing;

    public boolean isVideoAttached() {
        return videoAttached;
    }

    public void attachVideo() {
        videoAttached = true;
    }

    public void detachVideo() {
        videoAttached = false;
    }

    public boolean isScreenSharing() {
        return screenSharing;
    }

    /** The shared screen goes out as the local video. */
    public void startScreenCapture() {
        screenSharing = true;
        videoAttached = true;
        screenShareState.onNext(LPConstants.LPScreenShareState.START);
    }

    public void stopScreenCapture() {
        if (screenSharing) {
            screenSharing = false;
            screenShareState.onNext(LPConstants.LPScreenShareState.STOP);
        }
    }

    public Observable<LPConstants.LPScreenShareState> getObservableOfScreenShareState() {
        return screenShareState;
    }
}
