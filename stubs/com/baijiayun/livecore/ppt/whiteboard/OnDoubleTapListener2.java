// Stand-in for the live SDK's whiteboard double-tap listener.
package com.baijiayun.livecore.ppt.whiteboard;

import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;

public interface OnDoubleTapListener2 {
    /** A double tap away from any shape. */
    void onDoubleTapConfirmed();

    void onDoubleTapOnShape(Shape shape);
}
