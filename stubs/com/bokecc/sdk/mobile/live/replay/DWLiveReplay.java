// Stand-in for the outside live-class SDK: logs a viewer in to a replay. The login is that of the live class
// (DWLive, checked against the rooms file), and the record id must be one of the room's "records".
package com.bokecc.sdk.mobile.live.replay;

import com.alibaba.fastjson.JSONArray;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.pojo.Marquee;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;

import standin.Rooms;

public class DWLiveReplay {
    private static final DWLiveReplay INSTANCE = new DWLiveReplay();

    private DWLiveReplay() {
    }

    public static DWLiveReplay getInstance() {
        return INSTANCE;
    }

    public void startLogin(final ReplayLoginInfo info, final DWLiveReplayLoginListener listener) {
        DWLive.getInstance().startLogin(info, new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                JSONArray records = Rooms.find(info.getRoomId()).getJSONArray("records");
                if (records != null && records.contains(info.getRecordId())) {
                    listener.onLogin(templateInfo, new Marquee(viewer.name));
                } else {
                    listener.onException(new DWLiveException(ErrorCode.RECORD_NOT_FOUND, "no record " + info.getRecordId() + " in room " + info.getRoomId()));
                }
            }

            @Override
            public void onException(DWLiveException exception) {
                listener.onException(exception);
            }
        });
    }
}
