// Stand-in for the live SDK's recorder: the stand-in publishes no media, so stopping has nothing to stop.
package com.baijiayun.livecore.wrapper;

public class LPRecorder {
    public void stopPublishing() {
    }
}
