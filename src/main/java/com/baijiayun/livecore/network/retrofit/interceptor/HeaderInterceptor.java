/*
 * Adds three headers to each outgoing OkHttp request. The "version" value comes from manifest
 * meta-data and is read once, in the constructor, so intercept does not query PackageManager on
 * each request. "VERSION-CODE" is a fixed number. The User-Agent joins the system http.agent
 * property and the SDK version with "|".
 */
package com.baijiayun.livecore.network.retrofit.interceptor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.baijiayun.livecore.utils.LPSdkVersionUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    private Context context;
    private String representJoinedSDKBuildVersion;

    public HeaderInterceptor(Context context) {
        this.context = context;
        representJoinedSDKBuildVersion = getVersion();
    }

    public String getVersion() {
        // The lookup runs only while the cached value is empty. A missing key stores "" again, so
        // each later call repeats the lookup. A NameNotFoundException leaves the field as it was.
        if (TextUtils.isEmpty(representJoinedSDKBuildVersion)) {
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = applicationInfo.metaData;
                // The value comes from the app manifest meta-data under this key; with no meta-data
                // or no such key it is empty, so the header is sent empty.
                representJoinedSDKBuildVersion = bundle == null ? "" : bundle.getString("BJHLLivePlayerCoreVersion", "");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return representJoinedSDKBuildVersion;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // header replaces any earlier value under the same name rather than adding a second one.
        return chain.proceed(request.newBuilder()
                .header("version", representJoinedSDKBuildVersion)
                .header("VERSION-CODE", String.valueOf(20230918))
                .header("User-Agent", System.getProperty("http.agent") + "|" + LPSdkVersionUtils.getSdkVersion())
                .build());
    }
}
