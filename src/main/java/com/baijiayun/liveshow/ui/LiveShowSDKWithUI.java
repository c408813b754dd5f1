/*
 * Static entry points that check a room-entry model and, if it passes, start LiveShowActivity with
 * the model as an intent extra, plus a pass-through for the shop fragment. Bad input is logged
 * with LPLogger, and the call returns without starting anything or throwing.
 */
package com.baijiayun.liveshow.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.baijiayun.bjyutils.log.LPLogger;
import com.baijiayun.livecore.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livecore.models.LPSignEnterRoomModel;

public class LiveShowSDKWithUI {

    /**
     * 通过joinCode进教室
     */
    public static void enterRoom(Context context, LPJoinCodeEnterRoomModel lpJoinCodeEnterRoomModel) {
        // The checks run in this order and stop at the first failure: null model, empty user name,
        // empty join code.
        if (lpJoinCodeEnterRoomModel == null) {
            LPLogger.e("lpJoinCodeEnterRoomModel is null");
            return;
        }
        if (TextUtils.isEmpty(lpJoinCodeEnterRoomModel.userName)) {
            LPLogger.e("name is empty");
            return;
        }
        if (TextUtils.isEmpty(lpJoinCodeEnterRoomModel.joinCode)) {
            LPLogger.e("code is empty");
            return;
        }
        Intent intent = new Intent(context, LiveShowActivity.class);
        // The model is stored under "code", while the signature overload uses "sign", so each
        // model type has its own key.
        intent.putExtra("code", lpJoinCodeEnterRoomModel);
        context.startActivity(intent);
    }

    /**
     * 通过签名进教室接口
     */
    public static void enterRoom(Context context, LPSignEnterRoomModel lpSignEnterRoomModel) {
        if (lpSignEnterRoomModel == null) {
            LPLogger.e("lpSignEnterRoomModel is null");
            return;
        }
        // Zero and negative ids are rejected, and the user name is not checked on this path.
        if (lpSignEnterRoomModel.roomId <= 0) {
            LPLogger.e("roomId is wrong");
            return;
        }
        if (TextUtils.isEmpty(lpSignEnterRoomModel.sign)) {
            LPLogger.e("sign is empty");
            return;
        }
        Intent intent = new Intent(context, LiveShowActivity.class);
        intent.putExtra("sign", lpSignEnterRoomModel);
        context.startActivity(intent);
    }

    /**
     * 展示购物车
     */
    public static void setShopFragment(Fragment shopFragment) {
        // Delegates to a static setter on LiveShowActivity, so no activity instance is needed.
        LiveShowActivity.setLiveShowShopFragment(shopFragment);
    }
}
