// Stand-in for the live SDK's entry: enters a room of the rooms file (standin.Rooms) by join code, or by room id
// and sign, posting the launch steps and then the room or an error on the main looper.
package com.baijiayun.livecore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livecore.models.LPSignEnterRoomModel;
import com.tencent.mmkv.MMKV;

import standin.LiveServer;
import standin.Rooms;

public class LiveSDK {
    /** Whether the templates show the technical-support line. */
    public static boolean SHOW_LIVE_SHOW_TECH_SUPPORT = true;
    private static final int STEPS = 3;
    /** The least time between two rewards of one user, in milliseconds. */
    public static final long LIVE_SHOW_GIFT_SEND_TIME_OUT = 1000L;
    /** Whether audio keeps playing while the room is in the background (triple template). */
    public static boolean isAudioBackOpen = false;

    /** The code's role in the room's "codes" gives the user's type. */
    public static LiveRoom enterRoom(Context context, LPJoinCodeEnterRoomModel model, LPLaunchListener listener) {
        for (Object entry : Rooms.all()) {
            JSONObject room = (JSONObject) entry;
            JSONObject codes = room.getJSONObject("codes");
            String role = codes == null ? null : codes.getString(model.joinCode);
            if (role != null) {
                LPUserModel user = new LPUserModel("u-" + model.joinCode + "-" + model.userName, model.userName, LiveServer.type(role));
                return launch(context, room, user, listener, null);
            }
        }
        return launch(context, null, null, listener, "No room has the join code " + model.joinCode);
    }

    public static LiveRoom enterRoom(Context context, LPSignEnterRoomModel model, LPLaunchListener listener) {
        JSONObject room = Rooms.find(String.valueOf(model.roomId));
        if (room == null || !room.getString("sign").equals(model.sign)) {
            return launch(context, null, model.user, listener, "Wrong room id or sign");
        }
        return launch(context, room, model.user, listener, null);
    }

    private static LiveRoom launch(Context context, JSONObject room, LPUserModel user, LPLaunchListener listener, String error) {
        MMKV.initialize(context);
        if (user != null && user.number == null) {
            user.number = user.userId; // the stand-in server numbers users by their ids
        }
        LiveRoom liveRoom = new LiveRoom(room == null ? new JSONObject() : room, user);
        Handler main = new Handler(Looper.getMainLooper());
        for (int step = 1; step <= (error == null ? STEPS : 1); step++) {
            int current = step;
            main.post(() -> listener.onLaunchSteps(current, STEPS));
        }
        main.post(() -> {
            if (error != null) {
                listener.onLaunchError(new LPError(LPError.CODE_ERROR_ROOMSERVER_FAILED, error));
            } else {
                LiveServer.enter(liveRoom);
                listener.onLaunchSuccess(liveRoom);
            }
        });
        return liveRoom;
    }
}
