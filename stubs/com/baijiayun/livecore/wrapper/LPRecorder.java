// Stand-in for the live SDK's recorder: whether the camera and microphone are attached, which camera and which
// capture definition are used. The stand-in publishes no media, so stopping has nothing to stop.
package com.baijiayun.livecore.wrapper;

import com.baijiayun.livebase.context.LPConstants;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class LPRecorder {
    public void stopPublishing() {
    }

    // Settings: media state, camera and definition
    private boolean videoAttached;
    private boolean audioAttached;
    private boolean frontCamera = true;
    private LPConstants.LPResolutionType definition = LPConstants.LPResolutionType.LOW;
    // Triple template: whether the local video is attached, and a screen capture's state, reported as it changes.
    private final PublishSubject<LPConstants.LPScreenShareState> screenShareState = PublishSubject.create();
    private boolean screenSharing;

    public boolean isVideoAttached() {
        return videoAttached;
    }

    public boolean isAudioAttached() {
        return audioAttached;
    }

    public void attachVideo() {
        videoAttached = true;
    }

    public void attachAudio() {
        audioAttached = true;
    }

    public void detachVideo() {
        videoAttached = false;
    }

    public void detachAudio() {
        audioAttached = false;
    }

    /** True for the front camera. */
    public boolean getCameraOrientation() {
        return frontCamera;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public LPConstants.LPResolutionType getVideoDefinition() {
        return definition;
    }

    public void setCaptureVideoDefinition(LPConstants.LPResolutionType definition) {
        this.definition = definition;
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
