package com.baijiayun.livebase.network.alilog;

import android.text.TextUtils;

import com.baijiayun.bjyutils.log.LPLogger;
import com.baijiayun.network.OkHttpClientSingleton;
import com.baijiayun.network.OkHttpHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

public class AliYunLogServer {

    private OkHttpClient okHttpClient;

    AliYunLogServer() {
        this.okHttpClient = OkHttpClientSingleton.getInstance();
    }

    /**
     * Empty input is logged and dropped, and the callback is never called, so isReporting stays
     * true.
     */
    void requestPost(String url, String postParam, Callback callback) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(postParam)) {
            LPLogger.e("postParam or url is empty");
            return;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("x-log-apiversion", AliYunLogConfig.LOG_API_VERSION);
        // The character count is used as the raw size; it matches the byte count only for ASCII
        // JSON.
        headers.put("x-log-bodyrawsize", String.valueOf(postParam.length()));
        headers.put("Content-Type", "application/json");
        Call call = okHttpClient.newCall(OkHttpHelper.newPostCall(url, OkHttpHelper.createWithJson(postParam), headers));
        call.enqueue(callback);
    }
}
