// Stand-in for the live SDK's courseware status listener, with empty defaults (the stand-in courseware view loads
// nothing, so it reports neither errors nor loaded animations).
package com.baijiayun.livecore.ppt.listener;

import com.baijiayun.livebase.context.LPError;

public class SimplePPTStatusListener {
    public void onPPTError(LPError error) {
    }

    public void onAnimPPTLoadFinish() {
    }
}
