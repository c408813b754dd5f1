// Stand-in for the live SDK's constants: user roles, message types and video aspect ratios.
package com.baijiayun.livebase.context;

public class LPConstants {
    public enum LPUserType {
        Student, Teacher, Assistant
    }

    public enum MessageType {
        Reward
    }

    // Main video panel: how a video fills its view.
    public enum LPAspectRatio {
        Fit, Fill
    }
}
