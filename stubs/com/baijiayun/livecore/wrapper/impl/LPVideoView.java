// Stand-in for the live SDK's video view: decoding and drawing are the player's device work, so it is a plain view.
package com.baijiayun.livecore.wrapper.impl;

import android.content.Context;
import android.widget.FrameLayout;

import com.baijiayun.livebase.context.LPConstants;

public class LPVideoView extends FrameLayout {
    public LPVideoView(Context context) {
        super(context);
    }

    public void setAspectRatio(LPConstants.LPAspectRatio ratio) {
    }

    public void setZOrderMediaOverlay(boolean onTop) {
    }

    public void setWaterMarkVisibility(int visibility) {
    }
}
