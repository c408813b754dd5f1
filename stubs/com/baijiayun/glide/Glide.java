// Stand-in for the live SDK's fork of Glide: hands on to Glide itself.
package com.baijiayun.glide;

import android.content.Context;

import com.bumptech.glide.RequestManager;

public final class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        return com.bumptech.glide.Glide.with(context);
    }
}
