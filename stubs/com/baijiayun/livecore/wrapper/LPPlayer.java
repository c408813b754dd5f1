// Stand-in for the live SDK's player: plays a user's video in a video view (the view shows the user's name; the
// stand-in has no media). The user id "-1" is the room's presenter.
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
}
