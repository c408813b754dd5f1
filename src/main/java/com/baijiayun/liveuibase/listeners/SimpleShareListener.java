package com.baijiayun.liveuibase.listeners;

/**
 * The host shares the room: its id and the current user's group.
 */
public interface SimpleShareListener {
    void onShareClicked(long roomId, int group);
}
