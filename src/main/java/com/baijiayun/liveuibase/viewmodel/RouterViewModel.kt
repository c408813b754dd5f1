package com.baijiayun.liveuibase.viewmodel

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.context.LPError
import com.baijiayun.livebase.widgets.dialog.preview.ChatImgSaveModel
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPCommandLotteryModel
import com.baijiayun.livecore.models.LPLotteryResultModel
import com.baijiayun.livecore.models.imodels.IMessageModel
import com.baijiayun.livecore.ppt.PPTView
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.utils.isAdmin

/**
 * The room screen's state and events, shared by its fragments.
 */
open class RouterViewModel : ViewModel() {
    /**
     * Check isLiveRoomInitialized first; reading this before it is set throws.
     */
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
    /**
     * Like all the data here except inPiP, this holds null until it is first set.
     */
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
    /**
     * LotteryFragment reads the current value when it opens, so it must be set before the fragment
     * is shown.
     */
    val action2Lottery = MutableLiveData<LPLotteryResultModel>()
    val actionCommandLotteryStart = MutableLiveData<LPCommandLotteryModel>()

    // Settings: a report (of a chat message, or of the room when null); a toast to show (settings, reward)
    val action2Report = MutableLiveData<IMessageModel?>()
    val actionShowToast = MutableLiveData<String>()

    // Pad rooms (triple template): the switchable views and their places, the courseware, picture-in-picture,
    // web pages, screen share. The room kinds are read both as properties and as calls.
    @get:JvmName("getIsLiveEE")
    var isLiveEE = false
    /**
     * Returns the same value as the property; renaming the property's getter lets this function
     * keep the plain name on the JVM.
     */
    fun isLiveEE() = isLiveEE
    @get:JvmName("getIsLiveWall")
    var isLiveWall = false
    /**
     * Same as isLiveEE: the getter is renamed so this function keeps the plain name.
     */
    fun isLiveWall() = isLiveWall

    /**
     * The presenter's video, or the placeholder while it is missing.
     */
    var mainVideoItem: Switchable? = null
    val pptViewData = MutableLiveData<PPTView>()
    val switch2MainVideo = MutableLiveData<Switchable>()
    /**
     * Also the item that holds the courseware's large place.
     */
    val switch2MaxScreen = MutableLiveData<Switchable>()
    val switch2SpeakList = MutableLiveData<Switchable>()
    val switch2FullScreen = MutableLiveData<Pair<Boolean, Switchable>>()
    val extCameraData = MutableLiveData<Pair<String, Switchable>>()
    val closeDrawingMode = MutableLiveData<Unit>()
    val editTextShape = MutableLiveData<String>()
    val action2PPTError = MutableLiveData<LPError>()
    val action2AnimPPTLoadFinish = MutableLiveData<Unit>()
    /**
     * "currentIndex" and "maxIndex" of the courseware's pages.
     */
    val actionShowQuickSwitchPPT = MutableLiveData<Bundle>()
    val actionChangePPT2Page = MutableLiveData<Int>()
    val actionCloseWebpage = MutableLiveData<String>()
    val screenShareEndBackstage = MutableLiveData<Unit>()
    val actionAttachLocalVideo = MutableLiveData<Boolean>()
    private val inPiP = MutableLiveData(false)
    /**
     * Returns the mutable data itself, so callers both read and set picture-in-picture through it.
     */
    fun isInPiP() = inPiP
    /**
     * Reads liveRoom, so it throws before the room is set.
     */
    fun canOperateH5PPT() = isAdmin(liveRoom)

    // Chat and whiteboard (also action2Report, editTextShape: the text of the double-tapped text shape, to edit)
    val showSavePicDialog = MutableLiveData<ChatImgSaveModel>()

    // EE template: the interactive tab in use, (index, tag).
    val interactiveIndex = MutableLiveData<Pair<Int, String>>()
}
