/*
 * Room queries: a check of the show type, and a count of active users who have media on or are the
 * presenter.
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

/**
 * True only when liveShowType equals 2; every other value gives false.
 */
fun isPPTMode(routerViewModel: RouterViewModel) = routerViewModel.liveRoom.liveShowVM.liveShowType == 2

fun getMediaUserCount(liveRoom: LiveRoom): Int {
    var count = 0
    for (item in liveRoom.speakQueueVM.activeUserList) {
        // A user with both audio and video on counts once. An empty active list gives 0.
        if (item.isAudioOn || item.isVideoOn) {
            count++
        } else if (liveRoom.speakQueueVM.isPresenterUser(item.user)) {
            //上台没有开启视频或音频
            count++
        }
    }
    return count
}
