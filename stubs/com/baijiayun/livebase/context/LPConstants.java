// Stand-in for the live SDK's constants: user roles and message types.
package com.baijiayun.livebase.context;

public class LPConstants {
    public enum LPUserType {
        Student, Teacher, Assistant
    }

    public enum MessageType {
        Reward
    }

    // EE template: a room's "templateType" in the rooms file.
    public enum TemplateType {
        LIVE_WALL
    }
}
