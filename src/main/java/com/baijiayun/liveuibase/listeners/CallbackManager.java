package com.baijiayun.liveuibase.listeners;

import com.baijiayun.livecore.context.LiveRoom;

/**
 * The host's callbacks into the rooms.
 */
public class CallbackManager {
    private static final CallbackManager INSTANCE = new CallbackManager();
    private CustomPageListener customPageListener;

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    public CustomPageListener getCustomPageListener() {
        return customPageListener;
    }

    /**
     * Set, it opens the room's custom web pages in place of the room's web page window.
     */
    public void setCustomPageListener(CustomPageListener customPageListener) {
        this.customPageListener = customPageListener;
    }

    public interface CustomPageListener {
        void onOpenCustomPage(LiveRoom liveRoom, String url);
    }
}
