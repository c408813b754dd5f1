package com.baijiayun.liveuibase.speaklist;

import android.view.View;

/**
 * An item of the room screen that moves between the main video slot, the large screen, the speak list and full
 * screen: a video or the courseware.
 */
public interface Switchable {
    View getView();

    String getIdentity();

    SpeakItemType getItemType();

    SwitchableType getSwitchableType();

    SwitchableStatus getSwitchableStatus();

    /**
     * Records where the item is without moving it.
     */
    void setSwitchableStatus(SwitchableStatus status);

    boolean isPlaceholderItem();

    boolean isInFullScreen();

    int getPositionInParent();

    boolean supportSwitchPPT();

    void switchToFullScreen(boolean isFullScreen);

    void switchToMaxScreen();

    void switchToMainScreen();

    void switchToSpeakList();

    /**
     * Takes the place of the given item, which takes this one's place.
     */
    void replaceVideoSync(Switchable switchable);

    /**
     * Takes the place of the item that the external camera leaves.
     */
    void syncPPTExtCamera(Switchable closeItem);

    void switchPPTVideoSync();

    void switchPPTVideoWithoutSync(boolean immediately);
}
