package com.baijiayun.liveshow.ui;

import android.app.Activity;

import com.baijiayun.livecore.models.LPJoinCodeEnterRoomModel;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** The tests' way into a sell room: enters by join code from a plain host activity and builds the room's activity. */
public final class SellRoomEntry {
    private SellRoomEntry() {
    }

    public static ActivityController<LiveShowActivity> enter(String code, String name) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LiveShowSDKWithUI.enterRoom(host, new LPJoinCodeEnterRoomModel(code, name));
        return Robolectric.buildActivity(LiveShowActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }
}
