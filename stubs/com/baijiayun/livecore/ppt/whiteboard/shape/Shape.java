// Stand-in for the live SDK's whiteboard shape: what is drawn on the board, in its bounds.
package com.baijiayun.livecore.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public abstract class Shape {
    public final RectF bounds;

    protected Shape(RectF bounds) {
        this.bounds = bounds;
    }

    public abstract void draw(Canvas canvas, Paint paint);
}
