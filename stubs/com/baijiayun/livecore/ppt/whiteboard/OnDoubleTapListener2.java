// Stand-in for the live SDK's whiteboard double-tap listener: on the board, or on a shape drawn on it.
package com.baijiayun.livecore.ppt.whiteboard;

import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;

public interface OnDoubleTapListener2 {
    void onDoubleTapConfirmed();

    void onDoubleTapOnShape(Shape shape);
}
