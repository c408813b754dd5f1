package com.baijiayun.liveuibase.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baijiayun.livebase.context.LPError
import com.baijiayun.livebase.widgets.dialog.preview.ChatImgSaveModel
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPCommandLotteryModel
import com.baijiayun.livecore.models.LPLotteryResultModel
import com.baijiayun.livecore.models.imodels.IMessageModel
import com.baijiayun.livecore.ppt.PPTView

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

    // Chat and whiteboard
    val showSavePicDialog = MutableLiveData<ChatImgSaveModel>()
    /**
     * The reported message, or null for the room.
     */
    val action2Report = MutableLiveData<IMessageModel?>()
    /**
     * The text of the double-tapped text shape, to edit.
     */
    val editTextShape = MutableLiveData<String>()
    val pptViewData = MutableLiveData<PPTView>()
}
