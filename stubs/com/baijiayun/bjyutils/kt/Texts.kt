// Stand-in for the live SDK's Kotlin helpers for text: the clipboard, and a phone number shown with its middle hidden.
package com.baijiayun.bjyutils.kt

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

fun Context.copy(text: String?) {
    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("text", text))
}

fun String.getEncodePhoneNumber(): String = if (matches(Regex("1\\d{10}"))) replaceRange(3, 7, "****") else this
