// Stand-in for the live SDK's courseware and whiteboard view, a renderer that is not rebuilt: it draws no courseware,
// only its background and a page label "page/pages" whose click it hands on. It takes the page count from the room's
// "pptPages" in the rooms file, turns pages, and reports single and double taps.
package com.baijiayun.livecore.ppt;

import android.content.Context;
import android.graphics.Color;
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
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(PPTView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onDoubleTapListener != null) {
                    onDoubleTapListener.onDoubleTapConfirmed();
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
        setBackground(getPPTBgDrawable());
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

    /** The stand-in has no drawing mode. */
    public boolean isEditable() {
        return false;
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
}
