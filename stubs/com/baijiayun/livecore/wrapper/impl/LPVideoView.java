// Stand-in for the live SDK's video view, a renderer that is not rebuilt: a dark frame that shows the name of the
// user whose video the player plays in it.
package com.baijiayun.livecore.wrapper.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiayun.livebase.context.LPConstants;

public class LPVideoView extends FrameLayout {
    private final TextView label;

    public LPVideoView(Context context) {
        super(context);
        setBackgroundColor(0xFF101418);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** The stand-in draws no video to fit. */
    public void setAspectRatio(LPConstants.LPAspectRatio aspectRatio) {
    }

    /** What plays: a user's name, or null for nothing. */
    public void setPlaying(CharSequence name) {
        label.setText(name);
    }

    public CharSequence getPlaying() {
        return label.getText();
    }

    public void setZOrderMediaOverlay(boolean onTop) {
    }

    public void setWaterMarkVisibility(int visibility) {
    }
}
