// Stand-in for the live SDK's courseware and whiteboard view, a renderer that is not rebuilt: it draws no courseware,
// only its background, a page label "page/pages" whose click it hands on, and the text boxes written on the board.
// It takes the page count from the room's "pptPages" in the rooms file, turns pages, keeps the brush mode that the
// controls set, and reports single and double taps (with the shape under a double tap).
package com.baijiayun.livecore.ppt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.ppt.listener.SimplePPTStatusListener;
import com.baijiayun.livecore.ppt.whiteboard.OnDoubleTapListener2;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;
import com.baijiayun.livecore.ppt.whiteboard.shape.TextShape;

import java.util.ArrayList;
import java.util.List;

public class PPTView extends FrameLayout {
    private final TextView pageLabel;
    private final GestureDetector gestures;
    private OnViewTapListener onViewTapListener;
    private OnDoubleTapListener2 onDoubleTapListener;
    private int currentPageIndex;
    private int maxPage;

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    public PPTView(Context context) {
        this(context, null);
    }

    public PPTView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        pageLabel = new TextView(context);
        pageLabel.setTextColor(Color.WHITE);
        pageLabel.setBackgroundColor(0x99000000);
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        pageLabel.setPadding(2 * padding, padding, 2 * padding, padding);
        addView(pageLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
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
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(PPTView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onDoubleTapListener == null) {
                    return false;
                }
                Shape shape = shapeAt(e);
                if (shape == null) {
                    onDoubleTapListener.onDoubleTapConfirmed();
                } else {
                    editing = (TextShape) shape;
                    onDoubleTapListener.onDoubleTapOnShape(shape);
                }
                return true;
            }
        });
        refreshPageTagInfo(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getBackground() == null) {
            setBackground(getPPTBgDrawable());
        }
    }

    protected Drawable getPPTBgDrawable() {
        return new ColorDrawable(Color.WHITE);
    }

    public void attachLiveRoom(LiveRoom liveRoom) {
        setMaxPage(Math.max(1, liveRoom.getRoomJson().getIntValue("pptPages")) - 1);
    }

    public void setMaxPage(int maxIndex) {
        maxPage = maxIndex;
    }

    public int getMaxPage() {
        return maxPage;
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    public void updatePage(int index) {
        currentPageIndex = Math.max(0, Math.min(index, maxPage));
        refreshPageTagInfo(maxPage);
    }

    protected void refreshPageTagInfo(int maxIndex) {
        pageLabel.setText((currentPageIndex + 1) + "/" + (maxIndex + 1));
    }

    /** Drawing is on in any brush mode but NONE. */
    public boolean isEditable() {
        return mode != Mode.NONE;
    }

    public void setPPTPageViewClickListener(OnClickListener listener) {
        pageLabel.setOnClickListener(listener);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    public void setOnDoubleTapListener(OnDoubleTapListener2 listener) {
        onDoubleTapListener = listener;
    }

    /** The stand-in does not zoom. */
    public void setDoubleTapScaleEnable(boolean enable) {
    }

    /** The stand-in loads nothing, so it has no status to report. */
    public void setPPTStatusListener(SimplePPTStatusListener listener) {
    }

    // The sell template's board: it keeps the brush mode that its controls set; in text mode a tap away from the
    // shapes places an empty text box; a double tap is told, with the shape under it, whose text can then be set.
    public enum Mode {
        NONE, DOODLE, MARK, GRAPH, SELECT, WORD, LASER, ERASER
    }

    private Mode mode = Mode.NONE;
    private final List<Shape> shapes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextShape editing;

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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.DKGRAY);
        for (Shape shape : shapes) {
            shape.draw(canvas, paint);
        }
    }
}
