package com.baijiayun.liveuibase.speaklist;

/**
 * Where a switchable view belongs when the courseware takes its large place back.
 */
public enum SwitchableType {
    /**
     * Switchable has no setter for this, unlike SwitchableStatus, so a move leaves it as it is.
     */
    MainItem, SpeakItem, PPT
}
