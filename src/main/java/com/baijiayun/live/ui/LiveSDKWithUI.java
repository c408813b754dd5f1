/*
 * Starts LiveRoomActivity with a join-code model under the extra "code", or a signed model under
 * "sign", whichever overload is called. A null model or a missing required field is logged and
 * starts nothing.
 */
package com.baijiayun.live.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baijiayun.bjyutils.log.LPLogger;
import com.baijiayun.livecore.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livecore.models.LPSignEnterRoomModel;
import com.baijiayun.liveuibase.base.LiveRoomActivity;

/**
 * The triple template's entry: starts its room screen with the model of the room to enter. A
 * model that lacks a part is logged and starts nothing.
 */
public class LiveSDKWithUI {

    public static void enterRoom(Context context, LPJoinCodeEnterRoomModel lpJoinCodeEnterRoomModel) {
        // TextUtils.isEmpty is true for both null and "", so an unset name or join code is
        // rejected just like an empty one.
        if (lpJoinCodeEnterRoomModel == null || TextUtils.isEmpty(lpJoinCodeEnterRoomModel.userName)
                || TextUtils.isEmpty(lpJoinCodeEnterRoomModel.joinCode)) {
            LPLogger.e("join code or name is empty");
            return;
        }
        Intent intent = new Intent(context, LiveRoomActivity.class);
        // The whole model travels in the intent under the key "code"; the signed overload uses
        // "sign" instead.
        intent.putExtra("code", lpJoinCodeEnterRoomModel);
        context.startActivity(intent);
    }

    public static void enterRoom(Context context, LPSignEnterRoomModel lpSignEnterRoomModel) {
        // A room id of 0 or below is rejected even when a sign is present. For example, roomId 0
        // with sign "s" only logs.
        if (lpSignEnterRoomModel == null || lpSignEnterRoomModel.roomId <= 0 || TextUtils.isEmpty(lpSignEnterRoomModel.sign)) {
            LPLogger.e("room id or sign is wrong");
            return;
        }
        Intent intent = new Intent(context, LiveRoomActivity.class);
        intent.putExtra("sign", lpSignEnterRoomModel);
        context.startActivity(intent);
    }
}
