// Stand-in for the live SDK's recorder: the camera and microphone are devices, so it only records which of them are
// attached and whether it publishes, and reports the user's media to the room's server (standin.LiveServer); also
// which camera and capture definition are used, and a screen capture's state.
package com.baijiayun.livecore.wrapper;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.wrapper.impl.LPCameraView;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import standin.LiveServer;

public class LPRecorder {
    private final LiveRoom room;
    private boolean publishing;
    private boolean audio;
    private boolean video;

    public LPRecorder(LiveRoom room) {
        this.room = room;
    }

    public void publish() {
        publishing = true;
        report();
    }

    public void stopPublishing() {
        publishing = audio = video = false;
        report();
    }

    public void setPreview(LPCameraView view) {
    }

    public void attachAVideo() {
        audio = video = true;
        report();
    }

    public void attachAudio() {
        audio = true;
        report();
    }

    public void attachVideo() {
        video = true;
        report();
    }

    public void detachAudio() {
        audio = false;
        report();
    }

    public void detachVideo() {
        video = false;
        report();
    }

    public boolean isAudioAttached() {
        return audio;
    }

    public boolean isVideoAttached() {
        return video;
    }

    /** The server hears only from a user in the room. */
    private void report() {
        if (LiveServer.users(room.getRoomId()).contains(room.getCurrentUser())) {
            LiveServer.publish(room.getRoomId(), room.getCurrentUser().getUserId(), publishing && video, publishing && audio);
        }
    }

    // Settings: camera and definition
    private boolean frontCamera = true;
    private LPConstants.LPResolutionType definition = LPConstants.LPResolutionType.LOW;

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

    // Triple template: a screen capture's state, reported as it changes.
    private final PublishSubject<LPConstants.LPScreenShareState> screenShareState = PublishSubject.create();
    private boolean screenSharing;

    public boolean isScreenSharing() {
        return screenSharing;
    }

    /** The shared screen goes out as the local video. */
    public void startScreenCapture() {
        screenSharing = true;
        attachVideo();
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
