package com.baijiayun.liveuibase.speaklist;

/**
 * What a switchable view shows.
 */
public enum SpeakItemType {
    /**
     * Switchable.getItemType returns one of these two.
     */
    PPT, Presenter
}
