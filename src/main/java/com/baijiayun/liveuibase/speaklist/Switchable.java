package com.baijiayun.liveuibase.speaklist;

import android.view.View;

/**
 * A view of the room that moves between the room's places: the main video, the speak list, the
 * large place of the courseware (max screen) and full screen. A move takes the view off its parent
 * and hands it to the router, whose place takes it in.
 */
public interface Switchable {
    /**
     * The view that moves; removeSwitchableFromParent takes this off its parent.
     */
    View getView();

    String getIdentity();

    SwitchableType getSwitchableType();

    SpeakItemType getItemType();

    /**
     * None while the view is off the screen, as switchTo(None) leaves it.
     */
    SwitchableStatus getSwitchableStatus();

    /**
     * switchTo(None) sets None here itself after taking the view off.
     */
    void setSwitchableStatus(SwitchableStatus status);

    /**
     * Stands in the main video while the presenter's video is missing.
     */
    boolean isPlaceholderItem();

    boolean isInFullScreen();

    /**
     * The index in its parent, or -1 without one.
     */
    int getPositionInParent();

    boolean supportSwitchPPT();

    void switchToMainScreen();

    void switchToMaxScreen();

    void switchToSpeakList();

    void switchToFullScreen(boolean isFullScreen);

    /**
     * Takes the place of the given item, which takes this one's place.
     */
    void replaceVideoSync(Switchable switchable);

    /**
     * Trades places with the courseware, asking whether everyone should see the trade.
     */
    void switchPPTVideoSync();

    void switchPPTVideoWithoutSync(boolean immediately);

    /**
     * Takes the place of an external camera's item that closes.
     */
    void syncPPTExtCamera(Switchable closeItem);
}
