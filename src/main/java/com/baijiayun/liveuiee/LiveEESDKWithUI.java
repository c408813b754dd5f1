/*
 * Opens LiveEERoomActivity from the given Context and carries the room-entry model as an Intent
 * extra. The extra's key tells the activity which of the two entry models was passed: "code" for a
 * join code, "sign" for a signature.
 */
package com.baijiayun.liveuiee;

import android.content.Context;
import android.content.Intent;

import com.baijiayun.livecore.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livecore.models.LPSignEnterRoomModel;

public class LiveEESDKWithUI {

    /**
     * 邀请码加入
     */
    public static void enterRoom(Context context, LPJoinCodeEnterRoomModel model) {
        Intent intent = new Intent(context, LiveEERoomActivity.class);
        intent.putExtra("code", model);
        context.startActivity(intent);
    }

    /**
     * 签名加入
     */
    public static void enterRoom(Context context, LPSignEnterRoomModel model) {
        Intent intent = new Intent(context, LiveEERoomActivity.class);
        intent.putExtra("sign", model);
        context.startActivity(intent);
    }
}
