// Stand-in for the Glide fork's request manager: starts requests of the served Glide's manager.
package com.baijiayun.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.baijiayun.glide.load.resource.gif.GifDrawable;

import java.io.File;

public class RequestManager {
    private final com.bumptech.glide.RequestManager manager;

    RequestManager(com.bumptech.glide.RequestManager manager) {
        this.manager = manager;
    }

    public RequestBuilder<GifDrawable> asGif() {
        return new RequestBuilder<>(manager.asGif(), true);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(manager.asBitmap(), false);
    }

    public RequestBuilder<File> downloadOnly() {
        return new RequestBuilder<>(manager.downloadOnly(), false);
    }

    public RequestBuilder<Drawable> load(String url) {
        return new RequestBuilder<Drawable>(manager.asDrawable(), false).load(url);
    }

    public void clear(View view) {
        manager.clear(view);
    }
}
