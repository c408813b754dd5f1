// Stand-in for the live SDK's constants: user roles and chat message types.
package com.baijiayun.livebase.context;

public class LPConstants {
    public enum LPUserType {
        Student, Teacher, Assistant
    }

    public enum MessageType {
        Reward, Text, Image
    }
}
