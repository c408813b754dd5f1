// Stand-in for the photo view library's zoomable picture view: a plain picture view (no zoom) that tells taps.
package com.baijiayun.livebase.widgets.view.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private float x;
    private float y;

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        setOnClickListener(v -> listener.onViewTap(v, x, y));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        x = event.getX();
        y = event.getY();
        return super.onTouchEvent(event);
    }
}
