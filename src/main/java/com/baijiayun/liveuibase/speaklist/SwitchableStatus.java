package com.baijiayun.liveuibase.speaklist;

/**
 * Where a switchable item is.
 */
public enum SwitchableStatus {
    None, MainVideo, MaxScreen, SpeakList
}
