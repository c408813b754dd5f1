// Stand-in for the outside network layer: one shared OkHttp client.
package com.baijiayun.network;

import okhttp3.OkHttpClient;

public class OkHttpClientSingleton {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static OkHttpClient getInstance() {
        return CLIENT;
    }
}
