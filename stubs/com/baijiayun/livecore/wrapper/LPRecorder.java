// Stand-in for the live SDK's recorder: the camera and microphone are devices, so it only records which of them are
// attached and whether it publishes, and reports the user's media to the room's server (standin.LiveServer).
package com.baijiayun.livecore.wrapper;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.wrapper.impl.LPCameraView;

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
}
