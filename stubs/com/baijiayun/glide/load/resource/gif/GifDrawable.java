// Stand-in for the Glide fork's GIF drawable: wraps the served Glide's GIF drawable.
package com.baijiayun.glide.load.resource.gif;

import android.graphics.drawable.Animatable;

import androidx.appcompat.graphics.drawable.DrawableWrapper;

public class GifDrawable extends DrawableWrapper implements Animatable {
    private final com.bumptech.glide.load.resource.gif.GifDrawable gif;

    public GifDrawable(com.bumptech.glide.load.resource.gif.GifDrawable gif) {
        super(gif);
        this.gif = gif;
    }

    @Override
    public void start() {
        gif.start();
    }

    @Override
    public void stop() {
        gif.stop();
    }

    @Override
    public boolean isRunning() {
        return gif.isRunning();
    }

    /** 0 plays no more loops: the animation stops. */
    public void setLoopCount(int loopCount) {
        if (loopCount == 0) {
            gif.stop();
        } else {
            gif.setLoopCount(loopCount);
        }
    }
}
