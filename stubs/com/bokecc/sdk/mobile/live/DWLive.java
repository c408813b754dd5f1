// Stand-in for the outside live-class SDK: logs a viewer in to a live class. The live-class server can't be had,
// so the login is checked against the rooms file (standin.Rooms): the room id with its "accountId", and the
// viewer token against the room's "password" (a room without one lets any token in). Answered on the main thread.
package com.bokecc.sdk.mobile.live;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

import standin.Rooms;

public class DWLive {
    private static final DWLive INSTANCE = new DWLive();

    private DWLive() {
    }

    public static DWLive getInstance() {
        return INSTANCE;
    }

    public void startLogin(final LoginInfo info, final DWLiveLoginListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject room = Rooms.find(info.getRoomId());
            if (room == null || !String.valueOf(room.get("accountId")).equals(info.getUserId())) {
                listener.onException(new DWLiveException(ErrorCode.ROOM_NOT_FOUND, "no room " + info.getRoomId() + " for account " + info.getUserId()));
            } else if (room.getString("password") != null && !room.getString("password").equals(info.getViewerToken())) {
                listener.onException(new DWLiveException(ErrorCode.WRONG_PASSWORD, "wrong password for room " + info.getRoomId()));
            } else {
                listener.onLogin(new TemplateInfo(), new Viewer(info.getViewerName(), info.getGroupId()),
                        new RoomInfo(info.getRoomId(), room.getString("title")), new PublishInfo());
            }
        });
    }
}
