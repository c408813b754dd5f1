/*
 * Inflates the permission library's tips layout and fills in its title and message by permission.
 * Camera and microphone have their own texts, and every other permission gets the Bluetooth texts.
 */
package com.baijiayun.liveuibase.utils

import android.Manifest
import android.content.Context
import android.view.View
import android.widget.TextView
import com.baijiayun.liveuibase.R

/**
 * Builds the tip that tells why a runtime permission is asked for, shown while the request is open.
 */
object PermissionTipBuilderFactory {
    fun createPermissionTipsView(context: Context, permission: String): View {
        // Inflated without a parent, so the caller must attach the view.
        val view = View.inflate(context, com.baijiahulian.common.permission.R.layout.permissions_tips_dialog, null)
        // Any permission besides CAMERA and RECORD_AUDIO, such as BLUETOOTH_CONNECT or an
        // unrelated one, falls to the Bluetooth texts.
        val (title, message) = when (permission) {
            Manifest.permission.CAMERA -> R.string.base_permission_camera_title to R.string.base_permission_camera_message
            Manifest.permission.RECORD_AUDIO -> R.string.base_permission_mic_title to R.string.base_permission_mic_message
            else -> R.string.base_permission_bluetooth_title to R.string.base_permission_bluetooth_message
        }
        view.findViewById<TextView>(com.baijiahulian.common.permission.R.id.titleTextView).setText(title)
        view.findViewById<TextView>(com.baijiahulian.common.permission.R.id.messageTextView).setText(message)
        return view
    }
}
