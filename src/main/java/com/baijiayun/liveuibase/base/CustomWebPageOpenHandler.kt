/*
 * Opens a custom web page for the live room. If the app has registered a custom page listener, the
 * URL goes to that listener. Otherwise the page is shown in the activity's own web page dialog. On
 * that path the room id, user number and user name are appended to the URL, and a close listener
 * is set that posts to actionCloseWebpage. The dialog then reloads the URL if it is already added;
 * if not, it is given size, position and URL arguments and shown.
 */
package com.baijiayun.liveuibase.base

import android.net.Uri
import android.os.Bundle
import com.baijiayun.liveuibase.listeners.CallbackManager
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

internal class CustomWebPageOpenHandler(private val routerViewModel: RouterViewModel, private val liveRoomActivity: LiveRoomActivity) : Function1<String, Unit> {
    override fun invoke(pageUrl: String) {
        // A registered listener takes over completely and receives the raw pageUrl, without the
        // user query parameters.
        if (CallbackManager.getInstance().customPageListener != null) {
            CallbackManager.getInstance().customPageListener.onOpenCustomPage(routerViewModel.liveRoom, pageUrl)
            return
        }

        val url = Uri.parse(pageUrl).buildUpon().appendQueryParameter("class_id", routerViewModel.liveRoom.roomInfo.roomId.toString())
            .appendQueryParameter("user_number", routerViewModel.liveRoom.currentUser.number)
            .appendQueryParameter("user_name", routerViewModel.liveRoom.currentUser.name).toString()

        liveRoomActivity.customWebPageDialogFragment.setListener { liveRoomActivity.routerViewModel.actionCloseWebpage.value = "" }

        // An already-shown dialog is reused and only loads the new URL, keeping its current size
        // and position.
        if (liveRoomActivity.customWebPageDialogFragment.isAdded) {
            liveRoomActivity.customWebPageDialogFragment.loadUrl(url)
        } else {
            val bundle = Bundle()
            // isLiveEE selects the portrait size and position arrays from the partner config
            // instead of the regular ones.
            val size = if (liveRoomActivity.routerViewModel.isLiveEE) liveRoomActivity.routerViewModel.liveRoom.partnerConfig.liveCustomWebpageSizePortrait else liveRoomActivity.routerViewModel.liveRoom.partnerConfig.liveCustomWebpageSize
            val position =
                if (liveRoomActivity.routerViewModel.isLiveEE) liveRoomActivity.routerViewModel.liveRoom.partnerConfig.liveCustomWebpagePositionPortrait else liveRoomActivity.routerViewModel.liveRoom.partnerConfig.liveCustomWebpagePosition
            // Index 0 holds the width or x, and index 1 holds the height or y, so both arrays need
            // at least two elements.
            bundle.putFloat("width", size[0])
            bundle.putFloat("height", size[1])
            bundle.putFloat("x", position[0])
            bundle.putFloat("y", position[1])
            bundle.putString("url", url)
            liveRoomActivity.customWebPageDialogFragment.arguments = bundle
            liveRoomActivity.showDialogFragment(liveRoomActivity.customWebPageDialogFragment)
        }
    }
}
