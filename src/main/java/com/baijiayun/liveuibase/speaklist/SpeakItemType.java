package com.baijiayun.liveuibase.speaklist;

/**
 * What a switchable item shows.
 */
public enum SpeakItemType {
    PPT
}
