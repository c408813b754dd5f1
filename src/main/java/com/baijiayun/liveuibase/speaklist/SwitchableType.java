package com.baijiayun.liveuibase.speaklist;

/**
 * The home place of a switchable item: the main video slot, the speak list, or the courseware's large screen.
 */
public enum SwitchableType {
    MainItem, SpeakItem, PPT
}
