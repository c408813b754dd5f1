/*
 * Holds the state and signals that live-show screens share. This covers the reward lists and
 * selections, speaking and media flags, and MutableLiveData fields that screens post to and
 * observe to open panels, start payment or refresh. The reward token and bound phone live in an
 * MMKV store. They are read again on every property access and written by saveRewardConfig.
 */
package com.baijiayun.liveshow.ui.base

import androidx.lifecycle.MutableLiveData

import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livecore.models.LPRedPacketModel
import com.baijiayun.livecore.models.imodels.IMediaModel
import com.baijiayun.livecore.models.livereward.LPLiveRewardConfigModel
import com.baijiayun.livecore.models.livereward.LPRechargeParamsModel
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.tencent.mmkv.MMKV

import java.util.ArrayList

class LiveShowRouterViewModel : RouterViewModel() {

    val rewardFileName = "live_show_reward_bind"
    val rewardTokenKey = "reward_token"
    val rewardBindPhone = "reward_bind_phone"

    /**
     * True when the cash list or the gift list has at least one entry. If both lists are empty,
     * the entrance is hidden.
     */
    val isShowRewardEntrance: Boolean
        get() = (cashModels.size != 0 || giftModels.size != 0)

    /**
     * Reads the store on each access and yields the empty default until a token has been saved.
     */
    val rewardToken: String get() = MMKV.mmkvWithID(rewardFileName).decodeString(rewardTokenKey, "")

    val rewardPhone: String get() = MMKV.mmkvWithID(rewardFileName).decodeString(rewardBindPhone, "")

    // 保存打赏token和绑定的手机号
    fun saveRewardConfig(token: String?, phone: String?) {
        // A null argument leaves the stored value untouched, so the token and the phone can be
        // updated independently.
        MMKV.mmkvWithID(rewardFileName).run {
            token?.let { encode(rewardTokenKey, it) }
            phone?.let { encode(rewardBindPhone, it) }
        }
    }

    var lastClickTimeMillis = 0L

    var giftModels = ArrayList<LPLiveRewardConfigModel>()
    var cashModels = ArrayList<String>()
    /**
     * Both selections start at -1, which matches no list index.
     */
    var lastCashSelected = -1
    var lastGiftSelected = -1
    var minSetupMoney = 0.01f
    var lastOrderCode = ""

    val teacherIn: MutableLiveData<Pair<Boolean, IUserModel>> = MutableLiveData()
    val userCount: MutableLiveData<Int> = MutableLiveData()
    val actionLiveLikeCount: MutableLiveData<Int> = MutableLiveData()
    val actionLiveGiftSend: MutableLiveData<LPLiveRewardConfigModel> = MutableLiveData()
    val actionMessageGift: MutableLiveData<LPLiveRewardConfigModel> = MutableLiveData()
    val actionProductVisible: MutableLiveData<Boolean> = MutableLiveData()

    var isVideoOn = true
    var isAudioOn = true
    var speakStatus = MutableLiveData<Int>()
    var updateTeacherSpeakButton = MutableLiveData<Unit>()
    var speakApplyCount = MutableLiveData<Int>()
    var speakMessage = MutableLiveData<String>()
    var showStudentVideoMenu = MutableLiveData<IMediaModel>()

    val actionCloseShopFragment: MutableLiveData<Boolean> = MutableLiveData()
    val switchFullScreen: MutableLiveData<Boolean> = MutableLiveData()
    val showShareFragment = MutableLiveData<Unit>()
    val showRedPacketFragment = MutableLiveData<Pair<Boolean, LPRedPacketModel>>()
    val showRedPacketWindow = MutableLiveData<Unit>()
    var showSpecialEffects = true
    val showRechargeFragment = MutableLiveData<Boolean>()
    val showPhoneBindDialog = MutableLiveData<Unit>()
    val notifyRewardConfigChange = MutableLiveData<Unit>()
    val notifyCashConfigChange = MutableLiveData<Unit>()
    val notifyGiftConfigChange = MutableLiveData<Unit>()
    val callUpWePay = MutableLiveData<LPRechargeParamsModel>()
    val showSpeakInviteDlg = MutableLiveData<Boolean>()
    val clearScreen = MutableLiveData<Boolean>()
    val settingCameraAndMicStatus = MutableLiveData<Unit>()

    fun showToast(message: String) {
        // Routes the message through the inherited actionShowToast, so whichever screen observes
        // it shows the toast.
        actionShowToast.value = message
    }

}
