// Stand-in for the live SDK's player. Decoding is device work, so it only records which streams play (video into a
// view, which shows the user's name, or the stream's id, for its picture; the id "-1" is the room's presenter; or
// audio) and tells its listeners when they are ready. It also keeps the CDN lines of the room's mixed stream (the
// room's "mixStreamCdns") and which of them plays. The room's warm-up video is an RTMP stream of
// "warmingUpSeconds" (rooms file) whose position runs on the clock, with seek, pause and resume; at its end the
// listeners hear of it and the stream stays paused there.
package com.baijiayun.livecore.wrapper;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.wrapper.impl.LPVideoView;
import com.baijiayun.livecore.wrapper.listener.LPRTMPPlayerListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.LiveServer;

public class LPPlayer {
    private final LiveRoom room;
    private final List<LPRTMPPlayerListener> listeners = new ArrayList<>();
    private final Set<String> playing = new HashSet<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable end = this::onEnd;
    /** The warm-up stream's position: positionMillis when paused, else positionMillis plus the time since "since". */
    private long positionMillis;
    private long since;
    private boolean paused = true;

    public LPPlayer(LiveRoom room) {
        this.room = room;
    }

    public void addPlayerListener(LPRTMPPlayerListener listener) {
        listeners.add(listener);
    }

    public void playVideo(String mediaId, LPVideoView view) {
        playing.add(mediaId);
        IUserModel user = "-1".equals(mediaId) ? room.getTeacherUser() : null;
        for (IUserModel online : LiveServer.users(room.getRoomId())) {
            if (online.getUserId().equals(mediaId)) {
                user = online;
            }
        }
        view.setPlaying(user == null ? mediaId : user.getName());
        if (isRtmp(mediaId)) {
            positionMillis = 0;
            resumeRtmpStream(mediaId);
        }
        main.post(() -> {
            for (LPRTMPPlayerListener listener : new ArrayList<>(listeners)) {
                listener.onPlayVideoSuccess(mediaId);
                listener.onReadyToPlay(mediaId);
            }
        });
    }

    public void playAudio(String mediaId) {
        playing.add(mediaId);
        main.post(() -> {
            for (LPRTMPPlayerListener listener : new ArrayList<>(listeners)) {
                listener.onPlayAudioSuccess(mediaId);
            }
        });
    }

    public void playAVClose(String mediaId) {
        if (isRtmp(mediaId)) {
            pauseRtmpStream(mediaId);
        }
        if (playing.remove(mediaId)) {
            main.post(() -> {
                for (LPRTMPPlayerListener listener : new ArrayList<>(listeners)) {
                    listener.onPlayClose(mediaId);
                }
            });
        }
    }

    public int getDurationOfRtmpStream(String mediaId) {
        return isRtmp(mediaId) ? room.getRoomJson().getIntValue("warmingUpSeconds") : 0;
    }

    public int getCurrentPositionOfRtmpStream(String mediaId) {
        return isRtmp(mediaId) ? (int) (position() / 1000) : 0;
    }

    public void seekRtmpStream(String mediaId, int seconds) {
        if (isRtmp(mediaId)) {
            positionMillis = Math.max(0, Math.min(seconds, getDurationOfRtmpStream(mediaId))) * 1000L;
            since = SystemClock.uptimeMillis();
            schedule();
        }
    }

    public void pauseRtmpStream(String mediaId) {
        if (isRtmp(mediaId) && !paused) {
            positionMillis = position();
            paused = true;
            schedule();
        }
    }

    public void resumeRtmpStream(String mediaId) {
        if (isRtmp(mediaId) && paused) {
            since = SystemClock.uptimeMillis();
            paused = false;
            schedule();
        }
    }

    private boolean isRtmp(String mediaId) {
        return LiveServer.WARMING_UP.equals(mediaId);
    }

    private long position() {
        long duration = getDurationOfRtmpStream(LiveServer.WARMING_UP) * 1000L;
        return Math.min(duration, paused ? positionMillis : positionMillis + SystemClock.uptimeMillis() - since);
    }

    private void schedule() {
        main.removeCallbacks(end);
        if (!paused) {
            main.postDelayed(end, getDurationOfRtmpStream(LiveServer.WARMING_UP) * 1000L - position());
        }
    }

    private void onEnd() {
        pauseRtmpStream(LiveServer.WARMING_UP);
        for (LPRTMPPlayerListener listener : new ArrayList<>(listeners)) {
            listener.onPlayComplete(LiveServer.WARMING_UP);
        }
    }

    private int cdnIndex;

    public int getCdnCountOfMixStream() {
        return room.getRoomJson().getIntValue("mixStreamCdns");
    }

    public int getCdnIndexOfMixStream() {
        return cdnIndex;
    }

    /** False for a line the stream does not have. */
    public boolean switchCDNOfMixStream(int index) {
        if (index < 0 || index >= getCdnCountOfMixStream()) {
            return false;
        }
        cdnIndex = index;
        return true;
    }
}
