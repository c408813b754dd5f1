package com.baijiayun.liveuibase.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baijiayun.livebase.context.LPError
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPCommandLotteryModel
import com.baijiayun.livecore.models.LPLotteryResultModel
import com.baijiayun.livecore.models.imodels.IMessageModel

/**
 * The room screen's state and events, shared by its fragments.
 */
open class RouterViewModel : ViewModel() {
    lateinit var liveRoom: LiveRoom

    val isLiveRoomInitialized get() = ::liveRoom.isInitialized

    /**
     * False while the error screen offers to enter in spite of a login conflict.
     */
    var checkUnique = true
    var isReConnect = false

    /**
     * True once the room is entered.
     */
    val actionNavigateToMain = MutableLiveData<Boolean>()
    val actionShowError = MutableLiveData<LPError>()
    /**
     * (checkUnique, show the loading screen) of entering again.
     */
    val actionReEnterRoom = MutableLiveData<Pair<Boolean, Boolean>>()
    val actionDismissError = MutableLiveData<Unit>()
    val actionKickOut = MutableLiveData<LPError>()
    val isClassStarted = MutableLiveData<Boolean>()
    val classEnd = MutableLiveData<Unit>()
    val speakApplyStatus = MutableLiveData<Int>()
    val notifyLocalVideoChanged = MutableLiveData<Boolean>()
    val action2Lottery = MutableLiveData<LPLotteryResultModel>()
    val actionCommandLotteryStart = MutableLiveData<LPCommandLotteryModel>()

    // Settings: a report (of a chat message, or of the room when null); a toast to show (settings, reward)
    val action2Report = MutableLiveData<IMessageModel?>()
    val actionShowToast = MutableLiveData<String>()
}
