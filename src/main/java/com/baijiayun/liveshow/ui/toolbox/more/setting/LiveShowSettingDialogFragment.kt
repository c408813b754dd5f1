package com.baijiayun.liveshow.ui.toolbox.more.setting

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livebase.widgets.dialog.CommonDialog
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.base.LiveShowRouterViewModel
import com.baijiayun.liveshow.ui.toolbox.more.LiveShowCommonDialogFragment
import com.baijiayun.liveshow.ui.view.GirdConstraintLayout
import com.baijiayun.liveuibase.listeners.CallbackManager
import com.baijiayun.liveuibase.utils.getDefinitionString
import com.baijiayun.liveuibase.utils.getResolutionList

/**
 * 直播设置页
 */
class LiveShowSettingDialogFragment(private val routerViewModel: LiveShowRouterViewModel) : LiveShowCommonDialogFragment() {

    private lateinit var clearScreenSwitch: Switch
    private lateinit var frontCameraButton: TextView
    private lateinit var backCameraButton: TextView
    private val enabledButtonBackgroundBuilder by lazy {
        DrawableBuilder().rectangle()
                .cornerRadius(getDp(14))
                .strokeColor(resources.getColor(R.color.bjy_show_setting_button_unselected_color))
                .strokeColorSelected(resources.getColor(R.color.bjy_show_setting_button_selected_color))
                .strokeColorDisabled(resources.getColor(R.color.bjy_show_setting_button_disabled_color))
                .strokeWidth(getDp(1))
    }

    override fun getTitle(): String = getString(R.string.bjy_show_setting_title)

    override fun initContent() {
        LayoutInflater.from(context).inflate(R.layout.bjy_show_layout_setting, contentView.findViewById<FrameLayout>(R.id.fl_container))
        initDefinitionButtons()
        initCameraFlipButtons()
        initSwitchCdn()
        initUnbindPhoneTextView()
        if (routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Assistant) {
            initCameraSwitch()
            initMicSwitch()
        } else {
            `$`.id(R.id.open_mic_tv).visibility(View.GONE)
            `$`.id(R.id.mic_switch).visibility(View.GONE)
            `$`.id(R.id.open_camera_tv).visibility(View.GONE)
            `$`.id(R.id.camera_switch).visibility(View.GONE)
        }
        `$`.id(R.id.effect_switch).view<Switch>().isChecked = routerViewModel.showSpecialEffects

        `$`.id(R.id.effect_switch).view<Switch>().setOnCheckedChangeListener { _, isChecked ->
            routerViewModel.showSpecialEffects = isChecked
            showToast(if (isChecked) getString(R.string.bjy_show_effect_open) else getString(R.string.bjy_show_effect_close))
        }

        clearScreenSwitch = `$`.id(R.id.clear_screen_switch).view()

        clearScreenSwitch.isChecked = false
        // 禁掉保存状态功能
        clearScreenSwitch.isSaveEnabled = false
        clearScreenSwitch.setOnCheckedChangeListener { _, isChecked ->
            routerViewModel.clearScreen.value = clearScreenSwitch.isChecked
            if (isChecked){
                dismissAllowingStateLoss()
            }
        }

        if (routerViewModel.liveRoom.partnerConfig.enableRedPacket == 1 && routerViewModel.liveRoom.isTeacher) {
            `$`.id(R.id.read_packet_group).visibility(View.VISIBLE)
        }
        if (routerViewModel.liveRoom.isTeacherOrAssistant) {
            `$`.id(R.id.clear_screen_tips_tv).visibility(View.GONE)
            clearScreenSwitch.visibility = View.GONE
        }

        `$`.id(R.id.red_packet_iv).clicked {
            routerViewModel.showRedPacketWindow.value = Unit
            dismissAllowingStateLoss()
        }

        `$`.id(R.id.share_social_iv).clicked {
            if (CallbackManager.getInstance().simpleShareListener != null) {
                CallbackManager.getInstance().simpleShareListener?.onShareClicked(routerViewModel.liveRoom.roomInfo.roomId,
                        routerViewModel.liveRoom.currentUser.group)
            } else {
                routerViewModel.showShareFragment.value = Unit
            }
            dismissAllowingStateLoss()
        }

        `$`.id(R.id.report_iv).clicked {
            routerViewModel.action2Report.value = null
            dismissAllowingStateLoss()
        }

        `$`.id(R.id.mic_switch).enable(routerViewModel.liveRoom.isClassStarted)
        `$`.id(R.id.camera_switch).enable(routerViewModel.liveRoom.isClassStarted)

    }

    private fun initUnbindPhoneTextView() {

        if (TextUtils.isEmpty(routerViewModel.rewardToken) || TextUtils.isEmpty(routerViewModel.rewardPhone)) {
            `$`.id(R.id.unbind_phone_tv).enable(false)
            `$`.id(R.id.unbind_phone_tv).text(null)
            return
        }

        `$`.id(R.id.unbind_phone_tv).enable(true)
        `$`.id(R.id.unbind_phone_tv).text(R.string.bjy_show_unbind_phone_text)
        `$`.id(R.id.unbind_phone_tv).clicked {

            context?.let { context ->
                CommonDialog(context, CommonDialog.ChoiceMode.Double_Red, R.style.BJYBaseUIDialogFragmentStyle).apply {
                    setMainDisplayText("提示")
                    setMainTextSize(20)
                    setMainTextColor(ContextCompat.getColor(context, R.color.base_white))
                    setSubtitleDisplayText("确定解除打赏手机号绑定？")
                    setSubtitleTextColor(ContextCompat.getColor(context, R.color.base_white))
                    setWindowSize(getDp(345), getDp(188))
                    setWindowBackground(DrawableBuilder()
                            .solidColor(ContextCompat.getColor(context, R.color.bjy_show_window_bg_dark_color))
                            .cornerRadius(getDp(12))
                            .build())
                    setNegative("取消", null)
                    setPositive("解除") { dialog, which ->
                        routerViewModel.saveRewardConfig("", "")
                        `$`.id(R.id.unbind_phone_tv).text(null)
                        `$`.id(R.id.unbind_phone_tv).enable(false)
                    }
                    setNegativeButtonTextColor(ContextCompat.getColor(context, R.color.base_white))
                    setCustomButtonBg(DrawableBuilder()
                            .solidColor(ThemeDataUtil.getColorByAttributeId(context, R.attr.base_theme_live_product_color))
                            .cornerRadius(getDp(8))
                            .build(),
                            DrawableBuilder()
                                    .solidColor(Color.parseColor("#33D8D8D8"))
                                    .cornerRadius(getDp(8))
                                    .build())
                }.show()
            }

        }
    }


    private fun initSwitchCdn() {
        val container = `$`.id(R.id.switch_cdn_container).view<GirdConstraintLayout>()
        val count = routerViewModel.liveRoom.player.cdnCountOfMixStream
        val currentIndex = routerViewModel.liveRoom.player.cdnIndexOfMixStream
        if (enableSwitchCDN()) {
            `$`.id(R.id.switch_cdn_tv).visibility(View.VISIBLE)
            `$`.id(R.id.switch_cdn_container).visibility(View.VISIBLE)
            val cdnItems = arrayListOf<String>()
            (0 until count).forEach {
                cdnItems.add(getString(R.string.bjy_live_cdn, it + 1, getString(if (it == 0) R.string.bjy_live_cdn_primary else R.string.bjy_live_cdn_secondary)))
            }
            container.initSelected(if (count == 1) 0 else currentIndex)
                    .itemContentColorStateList(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf(-android.R.attr.state_selected)), intArrayOf(ContextCompat.getColor(context!!, R.color.bjy_show_selected_color), ContextCompat.getColor(context!!, R.color.base_white))))
                    .itemBackground(enabledButtonBackgroundBuilder)
                    .rowGravity(GirdConstraintLayout.RowGravity.RIGHT)
                    .interval(getDp(12), getDp(10))
                    .setData(cdnItems).build()

            if (count != 1) {
                container.setItemSelectedListener { index ->
                    val result = routerViewModel.liveRoom.player.switchCDNOfMixStream(index)
                    showToast(getString(if (result) R.string.bjy_live_cdn_switch_success else R.string.bjy_live_cdn_switch_fail))
                }
            }
        } else {
            `$`.id(R.id.switch_cdn_tv).visibility(View.GONE)
            `$`.id(R.id.switch_cdn_container).visibility(View.GONE)
        }
    }

    private fun enableSwitchCDN() = routerViewModel.liveRoom.player.cdnCountOfMixStream > 1
            && routerViewModel.liveRoom.speakQueueVM.isMixModeOn
            && !routerViewModel.liveRoom.isTeacher

    private fun initDefinitionButtons() {
        val definitionList: List<String> = getResolutionList(context!!, routerViewModel.liveRoom)
        val definitionContainer = `$`.id(R.id.definition_container).view<GirdConstraintLayout>()
        definitionContainer.initSelected(definitionList.indexOf(getDefinitionString(context!!, routerViewModel.liveRoom.recorder.videoDefinition)))
                .itemContentColorStateList(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf(-android.R.attr.state_selected)), intArrayOf(ContextCompat.getColor(context!!, R.color.bjy_show_selected_color), ContextCompat.getColor(context!!, R.color.base_white))))
                .itemBackground(enabledButtonBackgroundBuilder)
                .rowGravity(GirdConstraintLayout.RowGravity.RIGHT)
                .interval(getDp(12), getDp(10))
                .setData(definitionList).build()
        if (isCameraEnable()) {
            definitionContainer.enableAll(true)
        } else {
            definitionContainer.enableAll(false)
        }

        definitionContainer.setItemSelectedListener { index ->
            routerViewModel.liveRoom.recorder.setCaptureVideoDefinition(getResolutionList(routerViewModel.liveRoom)[index])
        }
    }

    private fun initCameraFlipButtons() {
        frontCameraButton = `$`.id(R.id.front_camera_button).view()
        backCameraButton = `$`.id(R.id.back_camera_button).view()
        frontCameraButton.background = enabledButtonBackgroundBuilder.build()
        backCameraButton.background = enabledButtonBackgroundBuilder.build()
        if (isCameraEnable()) {
            updateCameraStatus(routerViewModel.liveRoom.recorder.cameraOrientation)
            frontCameraButton.setOnClickListener {
                switchCamera(true)
            }
            backCameraButton.setOnClickListener {
                switchCamera(false)
            }
        } else {
            frontCameraButton.isEnabled = false
            backCameraButton.isEnabled = false
            frontCameraButton.setTextColor(resources.getColor(R.color.bjy_show_setting_button_disabled_color))
            backCameraButton.setTextColor(resources.getColor(R.color.bjy_show_setting_button_disabled_color))
        }
    }

    private fun initCameraSwitch() {
        val recorder = routerViewModel.liveRoom.recorder
        // 禁掉保存状态功能
        `$`.id(R.id.camera_switch).view<Switch>().isSaveEnabled = false
        `$`.id(R.id.camera_switch).check(recorder.isVideoAttached)
        routerViewModel.isVideoOn = recorder.isVideoAttached
        `$`.id(R.id.camera_switch).view<Switch>().setOnCheckedChangeListener { compoundButton, isChecked -> if (compoundButton.isPressed) cameraCheck(isChecked) }
    }

    private fun cameraCheck(isChecked: Boolean) {
        if (routerViewModel.liveRoom.roomMediaType == LPConstants.LPMediaType.Audio) return
        if (isChecked) {
            routerViewModel.isVideoOn = true
            routerViewModel.notifyLocalVideoChanged.value = true
        } else {
            val recorder = routerViewModel.liveRoom.recorder
            routerViewModel.isVideoOn = false
            recorder.detachVideo()
            if (recorder.isAudioAttached) {
                routerViewModel.isAudioOn = true
                routerViewModel.notifyLocalVideoChanged.value = true
            } else {
                routerViewModel.isAudioOn = false
                routerViewModel.notifyLocalVideoChanged.value = false
            }
        }
    }

    private fun initMicSwitch() {
        val recorder = routerViewModel.liveRoom.recorder
        // 禁掉保存状态功能
        `$`.id(R.id.mic_switch).view<Switch>().isSaveEnabled = false
        `$`.id(R.id.mic_switch).check(recorder.isAudioAttached)
        routerViewModel.isAudioOn = recorder.isAudioAttached
        `$`.id(R.id.mic_switch).view<Switch>().setOnCheckedChangeListener { compoundButton, isChecked -> if (compoundButton.isPressed) micCheck(isChecked) }
    }

    private fun micCheck(isChecked: Boolean) {
        if (isChecked) {
            if (routerViewModel.liveRoom.speakQueueVM.activeUserList.size
                    >= routerViewModel.liveRoom.partnerConfig.liveMaxSpeakers) {
                updateMediaStatus(routerViewModel.liveRoom.recorder.isVideoAttached, false)
                routerViewModel.actionShowToast.value = getString(R.string.live_speaker_is_full_tip)
                return
            }
            routerViewModel.isAudioOn = true
            routerViewModel.notifyLocalVideoChanged.value = true
        } else {
            val recorder = routerViewModel.liveRoom.recorder
            routerViewModel.isAudioOn = false
            recorder.detachAudio()
            if (recorder.isVideoAttached) {
                routerViewModel.isVideoOn = true
                routerViewModel.notifyLocalVideoChanged.value = true
            } else {
                routerViewModel.isVideoOn = false
                routerViewModel.notifyLocalVideoChanged.value = false
            }
        }
    }

    fun updateMediaStatus(isVideoOn: Boolean, isAudioOn: Boolean) {
        `$`?.id(R.id.camera_switch)?.check(isVideoOn)
        `$`?.id(R.id.mic_switch)?.check(isAudioOn)
    }

    private fun updateCameraStatus(frontEnable: Boolean) {
        if (frontEnable) {
            setButtonSelected(frontCameraButton, true)
            setButtonSelected(backCameraButton, false)
        } else {
            setButtonSelected(frontCameraButton, false)
            setButtonSelected(backCameraButton, true)
        }
    }

    private fun setButtonSelected(textView: TextView, selected: Boolean) {
        textView.isSelected = selected
        if (selected) {
            textView.setTextColor(resources.getColor(R.color.bjy_show_setting_button_selected_color))
        } else {
            textView.setTextColor(resources.getColor(R.color.live_white))
        }
    }

    private fun switchCamera(asFront: Boolean) {
        val recorder = routerViewModel.liveRoom.recorder
        if (recorder != null && asFront != recorder.cameraOrientation) {
            recorder.switchCamera()
            updateCameraStatus(asFront)
        }
    }

    private fun isCameraEnable() = routerViewModel.isClassStarted.value == true
            && !routerViewModel.liveRoom.isBroadcasting && routerViewModel.liveRoom.recorder.isVideoAttached

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        windowParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            windowAnimations = R.style.BJYShowLiveBaseSendMsgDialogAnim
            gravity = Gravity.BOTTOM
        }
    }

}
