package com.baijiayun.liveuibase.speaklist;

/**
 * Where a switchable view is: nowhere, the main video, the speak list, or the courseware's large place.
 */
public enum SwitchableStatus {
    /**
     * switchTo(None) sets None after taking the view off its parent.
     */
    None, MainVideo, SpeakList, MaxScreen
}
