package com.baijiayun.liveuibase.utils

import com.baijiayun.livecore.context.LiveRoom

/**
 * Teachers and assistants start the class.
 */
fun enableStartClass(liveRoom: LiveRoom) = liveRoom.isTeacherOrAssistant

/**
 * Teachers and assistants, also of a group, manage the room.
 */
fun isAdmin(liveRoom: LiveRoom) = liveRoom.isTeacherOrAssistant || liveRoom.isGroupTeacherOrAssistant

val LiveRoom.isAdmin
    @JvmName("getIsAdmin") get() = isAdmin(this)
