package com.baijiayun.liveuibase.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.context.LPError
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPCommandLotteryModel
import com.baijiayun.livecore.models.LPLotteryResultModel
import com.baijiayun.liveuibase.speaklist.Switchable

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

    // Reward: a message for the room screen to show as a toast.
    val actionShowToast = MutableLiveData<String>()

    // EE template: where the switchable items go, the courseware's events, the interactive tab in use.
    var isLiveEE = false
    val isLiveWall get() = liveRoom.templateType == LPConstants.TemplateType.LIVE_WALL
    fun canOperateH5PPT() = liveRoom.isTeacherOrAssistant
    var mainVideoItem: Switchable? = null
    val pptViewData = MutableLiveData<Switchable>()
    val switch2FullScreen = MutableLiveData<Pair<Boolean, Switchable>>()
    val switch2MaxScreen = MutableLiveData<Switchable>()
    val switch2MainVideo = MutableLiveData<Switchable>()
    val switch2SpeakList = MutableLiveData<Switchable>()
    /**
     * (media id, item) of the external camera.
     */
    val extCameraData = MutableLiveData<Pair<String, Switchable>>()
    val closeDrawingMode = MutableLiveData<Unit>()
    val editTextShape = MutableLiveData<String>()
    val action2PPTError = MutableLiveData<LPError>()
    val action2AnimPPTLoadFinish = MutableLiveData<Unit>()
    val actionChangePPT2Page = MutableLiveData<Int>()
    val interactiveIndex = MutableLiveData<Pair<Int, String>>()
}
