package com.baijiayun.liveshow.ui;

import android.app.Activity;

import com.baijiayun.livecore.models.LPJoinCodeEnterRoomModel;

import org.robolectric.android.controller.ActivityController;

import testsupport.OpenActivities;

/** The tests' way into a sell room: enters by join code from a plain host activity and builds the room's activity. */
public final class SellRoomEntry {
    private SellRoomEntry() {
    }

    /**
     * The controller comes back started. Callers either get() the activity or move its lifecycle
     * on, as the GIF restart test does.
     */
    public static ActivityController<LiveShowActivity> enter(OpenActivities activities, String code, String name) {
        Activity host = activities.host();
        LiveShowSDKWithUI.enterRoom(host, new LPJoinCodeEnterRoomModel(code, name));
        return activities.openStarted(host, LiveShowActivity.class);
    }
}
