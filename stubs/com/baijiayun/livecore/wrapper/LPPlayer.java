// Stand-in for the live SDK's player. Decoding is device work, so it only records which streams play (video into a
// view, where the stream's id stands for its picture, or audio) and tells its listeners when they are ready. The room's warm-up video is an RTMP stream of
// "warmingUpSeconds" (rooms file) whose position runs on the clock, with seek, pause and resume; at its end the
// listeners hear of it and the stream stays paused there.
package com.baijiayun.livecore.wrapper;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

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
        TextView frame = new TextView(view.getContext());
        frame.setText(mediaId);
        frame.setTextColor(Color.GRAY);
        frame.setGravity(Gravity.CENTER);
        view.removeAllViews();
        view.addView(frame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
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
}
