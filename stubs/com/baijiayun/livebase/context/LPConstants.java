// Stand-in for the live SDK's constants: user roles and message types.
package com.baijiayun.livebase.context;

public class LPConstants {
    public enum LPUserType {
        Student, Teacher, Assistant
    }

    public enum MessageType {
        Reward
    }

    // Triple template: video aspect ratios and screen-share states.
    public enum LPAspectRatio {
        Fit, Fill
    }

    public enum LPScreenShareState {
        START, STOP, ERROR
    }
}
