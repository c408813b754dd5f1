// Stand-in for the live SDK's player listener.
package com.baijiayun.livecore.wrapper.listener;

public abstract class LPRTMPPlayerListener {
    public abstract void onPlayVideoSuccess(String mediaId);

    public abstract void onPlayAudioSuccess(String mediaId);

    public abstract void onPlayClose(String mediaId);

    public abstract void onReadyToPlay(String mediaId);

    public abstract void onPlayComplete(String mediaId);

    public abstract void onBufferingUpdate(String mediaId, int percent);

    public abstract void onSeekComplete(String mediaId);
}
