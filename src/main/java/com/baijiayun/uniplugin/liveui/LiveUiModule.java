/*
 * Exposes methods to uni-app JavaScript that open live rooms in four UI templates. Each template
 * can be entered by join code and nickname, or by room id, signature and user JSON. Every launcher
 * runs on the UI thread and acts only when the module has an instance whose context is an
 * Activity; otherwise the call does nothing. A share listener can also be registered so that share
 * callbacks reach JavaScript.
 */
package com.baijiayun.uniplugin.liveui;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baijiayun.groupclassui.InteractiveClassUI;
import com.baijiayun.live.ui.LiveSDKWithUI;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livecore.models.LPSignEnterRoomModel;
import com.baijiayun.liveshow.ui.LiveShowSDKWithUI;
import com.baijiayun.liveuibase.listeners.CallbackManager;
import com.baijiayun.liveuiee.LiveEESDKWithUI;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.HashMap;

public class LiveUiModule extends UniModule {

    @UniJSMethod(uiThread = true)
    public void startLiveTripleTemplateWithCode(String code, String nickName) {
        // Without an Activity context no room opens, and the JavaScript caller receives no error.
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            // code and nickName go unchanged into LPJoinCodeEnterRoomModel, and the triple
            // template opens through LiveSDKWithUI.
            LiveSDKWithUI.enterRoom(mUniSDKInstance.getContext(), new LPJoinCodeEnterRoomModel(code, nickName));
        }
    }

    @UniJSMethod(uiThread = true)
    public void startLiveTripleTemplateWithSign(String roomId, String sign, JSONObject userJson) {
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            // roomId arrives from JavaScript as a string. Long.parseLong throws
            // NumberFormatException for null or non-numeric text such as "12a", so no room opens
            // in that case. The user JSON is converted before the model is built.
            LPSignEnterRoomModel model = new LPSignEnterRoomModel(Long.parseLong(roomId), parseUserModel(userJson), sign);
            LiveSDKWithUI.enterRoom(mUniSDKInstance.getContext(), model);
        }
    }

    @UniJSMethod(uiThread = true)
    public void startLiveEETemplateWithCode(String code, String nickName) {
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            // This follows the same path as the triple-template code entry but goes through
            // LiveEESDKWithUI. That class starts LiveEERoomActivity with the model under the
            // "code" extra.
            LiveEESDKWithUI.enterRoom(mUniSDKInstance.getContext(), new LPJoinCodeEnterRoomModel(code, nickName));
        }
    }

    @UniJSMethod(uiThread = true)
    public void startLiveEETemplateWithSign(String roomId, String sign, JSONObject userJson) {
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            LPSignEnterRoomModel model = new LPSignEnterRoomModel(Long.parseLong(roomId), parseUserModel(userJson), sign);
            LiveEESDKWithUI.enterRoom(mUniSDKInstance.getContext(), model);
        }
    }

    @UniJSMethod(uiThread = true)
    public void startLiveSellTemplateWithCode(String code, String nickName) {
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            // Sell-template entries go through LiveShowSDKWithUI, with the model built the same
            // way as for the other templates.
            LiveShowSDKWithUI.enterRoom(mUniSDKInstance.getContext(), new LPJoinCodeEnterRoomModel(code, nickName));
        }
    }

    @UniJSMethod(uiThread = true)
    public void startLiveSellTemplateWithSign(String roomId, String sign, JSONObject userJson) {
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            LPSignEnterRoomModel model = new LPSignEnterRoomModel(Long.parseLong(roomId), parseUserModel(userJson), sign);
            LiveShowSDKWithUI.enterRoom(mUniSDKInstance.getContext(), model);
        }
    }

    @UniJSMethod(uiThread = true)
    public void startProfessionalLiveTemplateWithCode(String code, String nickName) {
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            // Professional-template entries go through InteractiveClassUI.
            InteractiveClassUI.enterRoom(mUniSDKInstance.getContext(), new LPJoinCodeEnterRoomModel(code, nickName));
        }
    }

    @UniJSMethod(uiThread = true)
    public void startProfessionalLiveTemplateWithSign(String roomId, String sign, JSONObject userJson) {
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            LPSignEnterRoomModel model = new LPSignEnterRoomModel(Long.parseLong(roomId), parseUserModel(userJson), sign);
            InteractiveClassUI.enterRoom(mUniSDKInstance.getContext(), model);
        }
    }

    public LPUserModel parseUserModel(JSONObject userJson){
        // The JSONObject is written to a JSON string and parsed back, so fastjson fills an
        // LPUserModel from it. A null userJson throws NullPointerException here, before any room
        // opens.
        return JSON.parseObject(userJson.toJSONString(), LPUserModel.class);
    }

    @UniJSMethod(uiThread = true)
    public void setSimpleShareListener(UniJSCallback callback) {
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            // The listener stays registered on the CallbackManager singleton after this method
            // returns, and each share event calls back into JavaScript.
            CallbackManager.getInstance().setSimpleShareListener((roomId, group) -> {
                // invokeAndKeepAlive keeps the JavaScript callback usable, so it can fire once per
                // share event rather than only once. The anonymous HashMap subclass fills in the
                // two keys in its initializer block.
                callback.invokeAndKeepAlive(new HashMap<String, Object>(2) {
                    {
                        put("roomId", roomId);
                        put("group", group);
                    }
                });
            });
        }
    }

}
