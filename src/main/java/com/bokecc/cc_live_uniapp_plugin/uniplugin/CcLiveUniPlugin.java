/*
 * Exposes three uni-app JavaScript methods that open live playback, replay playback or the
 * downloaded replay list from a uni-app page. Each method reads its arguments from a JSON options
 * object, stores them in instance fields, refreshes the host Activity and application context, and
 * then requests runtime permissions. Only when the permission result is 0 does it log in through
 * the live or replay SDK singleton, or start the list screen. Results reach JavaScript through the
 * callback as a JSON string holding a code and a message: 200 for success, -1 for missing
 * arguments, -10 for denied permissions, or the SDK's error code on a failed login. The permission
 * helpers and showMsg read the activity field, which is refreshed only when the instance's context
 * is an Activity.
 */
package com.bokecc.cc_live_uniapp_plugin.uniplugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bokecc.dwlivedemo.activity.DownloadListActivity;
import com.bokecc.dwlivedemo.activity.LivePlayActivity;
import com.bokecc.dwlivedemo.activity.ReplayPlayActivity;
import com.bokecc.dwlivedemo.utils.Permissions;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.Marquee;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class CcLiveUniPlugin extends UniModule {

    String TAG = CcLiveUniPlugin.class.getSimpleName();

    private String mRoomId;// 房间号
    private String mAccountId;// 云直播平台账号
    private String mPassword;// 登录口令
    private String mUsername;// 参会用户名
    private String mRecordId;// 回放请求id
    private String ccrPath;// 回放文件路径

    private Context appContext;
    /**
     * The host page Activity is used to request permissions, open screens and show toasts. If the
     * current context is not an Activity, the value from an earlier call is kept, and it stays
     * null if no context has been an Activity.
     */
    private Activity activity;


    /**
     * 观看直播
     *
     * @param options  {"roomId":"xxx","accountId":"xxx","password":"xxx","userName":"xxx","viewerCustomUa":"xxx","viewerCustomInfo":"xxx","groupId":"xxx"}
     * @param callback
     */
    @UniJSMethod(uiThread = true)
    public void loginLive(JSONObject options, final UniJSCallback callback) {
        Log.i(TAG, "loginLive");

        // fastjson's getString returns null for an absent key, and TextUtils.isEmpty treats that
        // the same as an empty value.
        String roomId = options.getString("roomId");
        String accountId = options.getString("accountId");
        String userName = options.getString("userName");
        String password = options.getString("password");

        String viewerCustomUa = "";
        String viewerCustomInfo = "";
        String groupId = "";

        //可选
        if (options.containsKey("viewerCustomUa")) {
            viewerCustomUa = options.getString("viewerCustomUa");
        }
        //可选
        if (options.containsKey("viewerCustomInfo")) {
            viewerCustomInfo = options.getString("viewerCustomInfo");
        }
        //可选
        if (options.containsKey("groupId")) {
            groupId = options.getString("groupId");
        }
        // The password is not among the required values, so it may reach setViewerToken as null. A
        // null callback sends control to the else branch, which then reports nothing. For example,
        // a valid roomId with an empty accountId returns code -1.
        if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(userName) && callback != null) {
            Log.e(TAG, "roomId=" + roomId);
            Log.e(TAG, "accountId=" + accountId);
            Log.e(TAG, "userName=" + userName);

            Log.e(TAG, "viewerCustomUa=" + viewerCustomUa);
            Log.e(TAG, "viewerCustomInfo=" + viewerCustomInfo);
            Log.e(TAG, "groupId=" + groupId);

            // These fields are overwritten on every valid call, so a second call replaces them
            // before an earlier login has finished.
            mRoomId = roomId;
            mAccountId = accountId;
            mUsername = userName;
            mPassword = password;

            // If the context is not an Activity, the field keeps its previous value, and the
            // permission request below uses that value, which may be null.
            if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
                activity = (Activity) this.mUniSDKInstance.getContext();
                appContext = this.mUniSDKInstance.getContext().getApplicationContext();
            }


            // The variable is final so that the anonymous listeners below can capture it.
            final LoginInfo loginInfo = new LoginInfo();
            loginInfo.setRoomId(mRoomId);// 房间号，必填
            loginInfo.setUserId(mAccountId);// 云直播平台账号，必填
            loginInfo.setViewerName(mUsername);// 参会用户名，必填
            loginInfo.setViewerToken(mPassword);// 登录口令，必填

            //以下为选填参数，没有则不传入
            if (!TextUtils.isEmpty(viewerCustomUa)) {
                loginInfo.setViewerCustomUa(viewerCustomUa);// 用户信息字段，如用户分组信息等
            }
            if (!TextUtils.isEmpty(viewerCustomInfo)) {
                loginInfo.setViewerCustomInfo(viewerCustomInfo);// 用户信息字段，如用户分组信息等
            }
            if (!TextUtils.isEmpty(groupId)) {
                loginInfo.setGroupId(groupId);// 聊天分组
            }
            // Login starts only after the permission result is 0, so a denied request never
            // reaches the SDK.
            checkoutLivePermission(new PermissionCallback() {
                @Override
                public void onSuccess() {
                    DWLive.getInstance().startLogin(loginInfo, new DWLiveLoginListener() {

                        @Override
                        public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                            // 登录成功，打开直播播放界面
                            callback.invoke(getReturnData(200, "登录成功"));
                            // activity is read from the field when onLogin runs, so a later call
                            // that has changed the field decides which Activity starts the player.
                            LivePlayActivity.openActivity(activity, false);
                        }

                        @Override
                        public void onException(DWLiveException exception) {
                            //登录异常的时候返回异常错误码和错误信息
                            callback.invoke(getReturnData(exception.getErrorCode().getCode(), exception.getMessage()));
                        }
                    });
                }

                @Override
                public void onFailed() {
                    // -10 separates a permission denial from the -1 returned for bad parameters.
                    callback.invoke(getReturnData(-10, "请检查权限"));
                }
            });
        } else {
            // With no braces, only the invoke is conditional, so a null callback ends the call
            // silently.
            if (callback != null)
                callback.invoke(getReturnData(-1, "请检查参数"));
        }
    }

    /**
     * 观看回放
     *
     * @param options  {"roomId":"xxx","accountId":"xxx","recordId":"xxx","userName":"xxx","password":"xxx"}
     * @param callback
     */
    @UniJSMethod(uiThread = true)
    public void loginReplay(JSONObject options, final UniJSCallback callback) {
        Log.i(TAG, "loginReplay");

        // Replay also requires recordId; the password is again optional.
        String roomId = options.getString("roomId");
        String accountId = options.getString("accountId");
        String recordId = options.getString("recordId");
        String userName = options.getString("userName");
        String password = options.getString("password");
        if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(recordId) && callback != null) {
            Log.e(TAG, "roomId=" + roomId);
            Log.e(TAG, "accountId=" + accountId);
            Log.e(TAG, "recordId=" + recordId);
            Log.e(TAG, "userName=" + userName);


            mRoomId = roomId;
            mAccountId = accountId;
            mRecordId = recordId;
            mUsername = userName;
            mPassword = password;

            if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
                activity = (Activity) this.mUniSDKInstance.getContext();
                appContext = this.mUniSDKInstance.getContext().getApplicationContext();
            }

            // None of the optional viewer fields that live login accepts are set for replay.
            final ReplayLoginInfo loginInfo = new ReplayLoginInfo();
            loginInfo.setRoomId(mRoomId);// 房间号，必填
            loginInfo.setUserId(mAccountId);// 云直播平台账号，必填
            loginInfo.setRecordId(mRecordId);// 回放请求id，必填
            loginInfo.setViewerName(mUsername);// 参会用户名，必填
            loginInfo.setViewerToken(mPassword);// 登录口令，必填
            checkoutReplayPermission(new PermissionCallback() {

                @Override
                public void onSuccess() {
                    // Replay login goes through the DWLiveReplay singleton, which is separate from
                    // the live DWLive instance.
                    DWLiveReplay.getInstance().startLogin(loginInfo, new DWLiveReplayLoginListener() {

                        @Override
                        public void onLogin(TemplateInfo templateInfo, Marquee marquee) {
                            // 登录成功，开始播放回放
                            callback.invoke(getReturnData(200, "登录成功"));
                            // The record of this call is opened, even if a later loginReplay has
                            // overwritten mRecordId before this login completes.
                            ReplayPlayActivity.openActivity(activity, false, recordId);
                        }

                        @Override
                        public void onException(DWLiveException exception) {
                            //登录异常的时候返回异常错误码和错误信息
                            callback.invoke(getReturnData(exception.getErrorCode().getCode(), exception.getMessage()));

                        }
                    });
                }

                @Override
                public void onFailed() {
                    callback.invoke(getReturnData(-10, "请检查权限"));
                }
            });
        } else {
            if (callback != null)
                callback.invoke(getReturnData(-1, "请检查参数"));
        }
    }

    /**
     * 本地回放：打开已下载回放的列表界面
     *
     * @param options  {"ccrPath":"xxx"}
     * @param callback
     */
    @UniJSMethod(uiThread = true)
    public void enterLocalReplay(JSONObject options, final UniJSCallback callback) {
        Log.i(TAG, "enterLocalReplay?options=" + options.toString());

        // If reading the key fails, ccrPath stays empty and the method continues to the permission
        // request.
        String ccrPath = "";
        try {
            ccrPath = options.getString("ccrPath");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e(TAG, "ccrPath=" + ccrPath);

        this.ccrPath = ccrPath;
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            activity = (Activity) this.mUniSDKInstance.getContext();
            appContext = this.mUniSDKInstance.getContext().getApplicationContext();
        }


        // The local list screen reuses the replay permission set.
        checkoutReplayPermission(new PermissionCallback() {

            @Override
            public void onSuccess() {
                // 权限已授予，跳转到下载列表
                callback.invoke(getReturnData(200, "跳转成功"));

                Intent intent = new Intent(activity, DownloadListActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void onFailed() {
                callback.invoke(getReturnData(-10, "请检查权限"));
            }
        });
    }

    /**
     * Requests camera, phone state and storage permissions for replay. A result of 0 runs the
     * callback's onSuccess; any other value shows a toast and runs its onFailed.
     */
    private void checkoutReplayPermission(PermissionCallback callback) {
        // If the activity is finishing or destroyed when the result arrives, neither callback
        // method runs, so the JavaScript callback is never invoked.
        Permissions.request(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
            new Permissions.Consumer<Integer>() {
                @Override
                public void accept(Integer result) {
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    if (result == 0) {
                        callback.onSuccess();
                    } else {
                        showMsg("请开启权限");
                        callback.onFailed();
                    }
                }
            });
    }

    /**
     * 需要登陆直播的权限
     *
     * @param callback
     */
    private void checkoutLivePermission(PermissionCallback callback) {
        // Requests the same permissions as the replay check plus RECORD_AUDIO; the result is
        // handled in the same way, with 0 meaning granted.
        Permissions.request(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
            new Permissions.Consumer<Integer>() {
                @Override
                public void accept(Integer result) {
                    // A finishing or destroyed activity makes the result ignored, so neither
                    // onSuccess nor onFailed runs.
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    if (result == 0) {
                        callback.onSuccess();
                    } else {
                        showMsg("请开启权限");
                        callback.onFailed();
                    }
                }
            });
    }

    /**
     * The toast is posted through runOnUiThread, so showMsg can be called from any thread; nothing
     * is shown when activity is null.
     */
    private void showMsg(final String msg) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // The context is checked again when the runnable runs, so the toast uses the
                    // instance's current context and is skipped if that is no longer an Activity.
                    if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity)
                        Toast.makeText(mUniSDKInstance.getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Builds the result as JSON, for example code 200 and msg "ok" give {"code":200,"msg":"ok"}.
     * Quotes and backslashes in msg are escaped; a null msg is left out.
     */
    private String getReturnData(int code, String msg) {
        // JSONObject(true) keeps keys in insertion order, so "code" always comes before "msg" in
        // the output.
        return new JSONObject(true).fluentPut("code", code).fluentPut("msg", msg).toJSONString();
    }


    /**
     * Receives the outcome of a permission request: one of the two methods runs per result, or
     * neither when the activity is finishing or destroyed.
     */
    interface PermissionCallback {
        void onSuccess();

        void onFailed();
    }
}
