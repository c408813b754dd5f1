package com.baijiayun.liveuibase.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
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
    /**
     * Without this name the getter would compile to isAdmin(LiveRoom), the same JVM signature as
     * the function above.
     */
    @JvmName("getIsAdmin") get() = isAdmin(this)

/**
 * From Android 12 a real-time engine (any webRTCType but 0) needs the Bluetooth connect permission to route
 * audio to a headset, until it is granted.
 */
fun shouldRequestBluetoothConnectPermission(context: Context, webRTCType: Int) =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && webRTCType != 0 &&
        ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED
