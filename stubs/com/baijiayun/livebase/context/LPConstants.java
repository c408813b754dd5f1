// Stand-in for the live SDK's constants: user roles, message types, media, definitions, aspect ratios, screen share.
package com.baijiayun.livebase.context;

public class LPConstants {
    public enum LPUserType {
        Student, Teacher, Assistant
    }

    public enum MessageType {
        Reward, Text, Image
    }

    // Settings: room media types and video definitions, lowest first

    public enum LPMediaType {
        Video, Audio
    }

    public enum LPResolutionType {
        LOW, HIGH, _720, _1080
    }

    // Triple template: video aspect ratios and screen-share states.
    public enum LPAspectRatio {
        Fit, Fill
    }

    public enum LPScreenShareState {
        START, STOP, ERROR
    }

    // EE template: a room's "templateType" in the rooms file.
    public enum TemplateType {
        LIVE_WALL
    }
}
