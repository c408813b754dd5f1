// Stand-in for the live SDK's player: plays a user's video in a video view (the view shows the user's name; the
// stand-in has no media); the user id "-1" is the room's presenter. It also keeps the CDN lines of the room's mixed
// stream (the room's "mixStreamCdns" in the rooms file) and which of them plays.
package com.baijiayun.livecore.wrapper;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.wrapper.impl.LPVideoView;

import java.util.HashMap;
import java.util.Map;

import standin.LiveServer;

public class LPPlayer {
    private final LiveRoom room;
    private final Map<String, LPVideoView> views = new HashMap<>();
    private int cdnIndex;

    public LPPlayer(LiveRoom room) {
        this.room = room;
    }

    public void playVideo(String userId, LPVideoView view) {
        IUserModel user = "-1".equals(userId) ? room.getTeacherUser() : null;
        for (IUserModel online : LiveServer.users(room.getRoomId())) {
            if (online.getUserId().equals(userId)) {
                user = online;
            }
        }
        views.put(userId, view);
        view.setPlaying(user == null ? null : user.getName());
    }

    public void playAVClose(String userId) {
        LPVideoView view = views.remove(userId);
        if (view != null) {
            view.setPlaying(null);
        }
    }

    public int getCdnCountOfMixStream() {
        return room.getRoomJson().getIntValue("mixStreamCdns");
    }

    public int getCdnIndexOfMixStream() {
        return cdnIndex;
    }

    /** False for a line the stream does not have. */
    public boolean switchCDNOfMixStream(int index) {
        if (index < 0 || index >= getCdnCountOfMixStream()) {
            return false;
        }
        cdnIndex = index;
        return true;
    }
}
