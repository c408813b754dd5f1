/*
 * Sends one JSON body as an asynchronous POST with the log API headers through the shared OkHttp
 * client and passes the result to the caller's callback.
 */
package com.baijiayun.livebase.network.alilog;

import android.text.TextUtils;

import com.baijiayun.bjyutils.log.LPLogger;
import com.baijiayun.network.OkHttpClientSingleton;
import com.baijiayun.network.OkHttpHelper;

import java.nio.charset.StandardCharsets;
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

    void requestPost(String url, String postParam, Callback callback) {
        // An empty url or body returns without invoking the callback, so neither onFailure nor
        // onResponse runs.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(postParam)) {
            LPLogger.e("postParam or url is empty");
            return;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("x-log-apiversion", AliYunLogConfig.LOG_API_VERSION);
        // The raw size is the byte count of the UTF-8 body that is sent.
        headers.put("x-log-bodyrawsize", String.valueOf(postParam.getBytes(StandardCharsets.UTF_8).length));
        headers.put("Content-Type", "application/json");
        Call call = okHttpClient.newCall(OkHttpHelper.newPostCall(url, OkHttpHelper.createWithJson(postParam), headers));
        // OkHttp runs the callback on its dispatcher thread, not the main thread.
        call.enqueue(callback);
    }
}
