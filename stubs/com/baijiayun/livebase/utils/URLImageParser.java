// Stand-in for the live SDK's picture getter for chat text: loads a picture address with the served Glide into a
// drawable as high as the text, which redraws its text view when the picture comes; a GIF animates.
package com.baijiayun.livebase.utils;

import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.graphics.drawable.DrawableWrapper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class URLImageParser {
    private final TextView textView;
    private final int size;
    private CustomTarget<Drawable> target;

    public URLImageParser(TextView textView, float textSize) {
        this.textView = textView;
        this.size = (int) textSize;
    }

    public Drawable getDrawable(String url) {
        URLDrawable drawable = url != null && url.endsWith(".gif") ? new GlideGifDrawable() : new URLDrawable();
        drawable.setBounds(0, 0, size, size);
        drawable.setCallback(textView);
        target = Glide.with(textView.getContext()).load(url).into(new CustomTarget<Drawable>(size, size) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                resource.setBounds(0, 0, size, size);
                drawable.setWrappedDrawable(resource);
                if (resource instanceof Animatable) {
                    ((Animatable) resource).start();
                }
                textView.invalidate();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return drawable;
    }

    public void onDestroy() {
        Glide.with(textView.getContext()).clear(target);
    }

    /** Shows nothing until its picture comes. */
    public class URLDrawable extends DrawableWrapper {
        URLDrawable() {
            super(new ColorDrawable(Color.TRANSPARENT));
        }

        @Override
        public void invalidateDrawable(@NonNull Drawable who) {
            textView.invalidate();
        }
    }

    public class GlideGifDrawable extends URLDrawable {
        public void onDestroy() {
            if (getWrappedDrawable() instanceof Animatable) {
                ((Animatable) getWrappedDrawable()).stop();
            }
        }
    }
}
