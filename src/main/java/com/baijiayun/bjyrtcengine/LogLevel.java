package com.baijiayun.bjyrtcengine;

/**
 * Severities of LogUtil, valued as android.util.Log's priorities.
 */
public enum LogLevel {
    /**
     * The values equal Log.VERBOSE to Log.ERROR; Log.ASSERT (7) has no level.
     */
    VERBOSE(2), DEBUG(3), INFO(4), WARN(5), ERROR(6);

    public final int val;

    LogLevel(int val) {
        this.val = val;
    }
}
