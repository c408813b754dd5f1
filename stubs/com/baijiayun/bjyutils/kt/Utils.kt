// Stand-in for the live SDK's Kotlin helpers: opens a web address.
package com.baijiayun.bjyutils.kt

import android.content.Context
import android.content.Intent
import android.net.Uri

fun Context?.startActivityByUrl(url: String?) {
    this?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}
