// Stand-in for the live SDK's whiteboard view (a renderer of slides and drawings, not rebuilt): a plain board.
package com.baijiayun.livecore.ppt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baijiayun.livecore.ppt.whiteboard.OnDoubleTapListener2;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;
import com.baijiayun.livecore.ppt.whiteboard.shape.TextShape;

import java.util.ArrayList;
import java.util.List;

public class PPTView extends FrameLayout {
    public PPTView(Context context) {
        this(context, null);
    }

    public PPTView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    // The sell template's board: it keeps the brush mode that its controls set; in text mode a tap away from the
    // shapes places an empty text box; a double tap is told, with the shape under it, whose text can then be set.

    public enum Mode {
        NONE, DOODLE, MARK, GRAPH, SELECT, WORD, LASER, ERASER
    }

    private Mode mode = Mode.NONE;
    private final List<Shape> shapes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnDoubleTapListener2 doubleTapListener;
    private TextShape editing;
    private final GestureDetector gestures = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (mode == Mode.WORD && shapeAt(e) == null) {
                float density = getResources().getDisplayMetrics().density;
                shapes.add(new TextShape(new RectF(e.getX(), e.getY(), e.getX() + 120 * density, e.getY() + 24 * density), ""));
                invalidate();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Shape shape = shapeAt(e);
            if (doubleTapListener == null) {
                return false;
            }
            if (shape == null) {
                doubleTapListener.onDoubleTapConfirmed();
            } else {
                editing = (TextShape) shape;
                doubleTapListener.onDoubleTapOnShape(shape);
            }
            return true;
        }
    });

    private Shape shapeAt(MotionEvent e) {
        for (Shape shape : shapes) {
            if (shape.bounds.contains(e.getX(), e.getY())) {
                return shape;
            }
        }
        return null;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void eraseAllShapes() {
        shapes.clear();
        invalidate();
    }

    /** Sets the text of the text shape that was double-tapped last. */
    public void setEditingText(String text) {
        if (editing != null) {
            editing.setText(text);
            invalidate();
        }
    }

    public void setPPTBackground(Drawable drawable) {
        setBackground(drawable);
    }

    public void setOnDoubleTapListener(OnDoubleTapListener2 listener) {
        doubleTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.DKGRAY);
        for (Shape shape : shapes) {
            shape.draw(canvas, paint);
        }
    }
}
