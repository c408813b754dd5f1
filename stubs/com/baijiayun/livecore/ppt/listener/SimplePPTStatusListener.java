// Stand-in for the live SDK's courseware status listener, with empty defaults.
package com.baijiayun.livecore.ppt.listener;

import com.baijiayun.livebase.context.LPError;

public class SimplePPTStatusListener {
    public void onPPTError(LPError error) {
    }

    public void onAnimPPTLoadFinish() {
    }
}
