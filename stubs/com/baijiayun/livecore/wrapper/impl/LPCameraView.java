// Stand-in for the live SDK's camera preview: the camera is a device, so it is a plain view.
package com.baijiayun.livecore.wrapper.impl;

import android.content.Context;
import android.widget.FrameLayout;

import com.baijiayun.livebase.context.LPConstants;

public class LPCameraView extends FrameLayout {
    public LPCameraView(Context context) {
        super(context);
    }

    public void setAspectRatio(LPConstants.LPAspectRatio ratio) {
    }

    public void setZOrderMediaOverlay(boolean onTop) {
    }
}
