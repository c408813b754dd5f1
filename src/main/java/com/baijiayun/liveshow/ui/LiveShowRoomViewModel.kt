/*
 * Forwards live-room events to the shared routerViewModel: subscribe attaches Rx subscriptions to
 * the room's sub view models and writes each event into a value field on routerViewModel, most of
 * them after switching to the Android main thread. Server-pushed gift effects pass through a
 * bounded queue. addToShowReward starts a gift when the queue is empty, and giftAnimationEnd,
 * called from outside when an animation finishes, moves on to the next one. Reward configuration
 * pushes rebuild the cash and gift lists on routerViewModel and then fire their notify fields. Two
 * subscriptions are held in compositeDisposable and the rest are tied to this object through
 * AutoDispose.
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.context.LPError
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livecore.models.LPCommandLotteryModel
import com.baijiayun.livecore.models.LPLotteryResultModel
import com.baijiayun.livecore.models.LPRedPacketModel
import com.baijiayun.livecore.models.LPSpeakInviteModel
import com.baijiayun.livecore.models.imodels.IMediaControlModel
import com.baijiayun.livecore.models.imodels.IMediaModel
import com.baijiayun.livecore.models.imodels.IMessageModel
import com.baijiayun.livecore.models.imodels.IUserInModel
import com.baijiayun.livecore.models.livereward.LPLiveRewardConfigModel
import com.baijiayun.livecore.models.livereward.LPRewardConfigResponse
import com.baijiayun.livecore.models.livereward.LPRewardDataModel
import com.baijiayun.liveshow.ui.base.LiveShowRouterViewModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseViewModel
import com.uber.autodispose.AutoDispose
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The gift queue is the only state kept here; every result is written into fields of
 * routerViewModel.
 */
class LiveShowRoomViewModel(val routerViewModel: LiveShowRouterViewModel)
    : BaseViewModel() {
    /**
     * Holds at most 10 gifts, served first-in first-out; offer() drops a gift that arrives while
     * all 10 slots are taken.
     */
    private val showGiftsBlockingQueue = ArrayBlockingQueue<LPLiveRewardConfigModel>(10,
            true)

    /**
     * Nothing guards against a second call, so calling this again would attach a second set of
     * subscriptions and every event would be handled twice.
     */
    override fun subscribe() {
        // Only teachers or assistants of the whole room, not group ones, get this stream; only a
        // refused apply result raises the toast.
        if (routerViewModel.liveRoom.isTeacherOrAssistant && !routerViewModel.liveRoom.isGroupTeacherOrAssistant) {
            // This subscription and the next are kept in compositeDisposable rather than bound
            // through AutoDispose.
            compositeDisposable.add(routerViewModel.liveRoom.speakQueueVM.observableOfSpeakApplyResResult.subscribe { lpMediaControlModel: IMediaControlModel ->
                if (!lpMediaControlModel.isApplyAgreed) {
                    showToastMessage.value = R.string.live_speaker_is_full_tip
                }
            })
        }
        // Applies to every user type except Teacher.
        if (routerViewModel.liveRoom.currentUser.type != LPConstants.LPUserType.Teacher) {
            compositeDisposable.add(routerViewModel.liveRoom.speakQueueVM.observableOfMediaDeny.observeOn(AndroidSchedulers.mainThread()).subscribe { iMediaModel: IMediaModel -> LPLogger.d("media publish deny: " + iMediaModel.mediaId)
                // A server denial resets the apply status to 0, stops local publishing and reports
                // local video as off, in that order.
                showToastMessage.value = R.string.live_force_speak_closed_by_server
                // 强制下麦
                routerViewModel.speakApplyStatus.value = 0
                // 取消发流
                routerViewModel.liveRoom.recorder.stopPublishing()
                routerViewModel.notifyLocalVideoChanged.value = false
            })
        }

        // The like count is written as received; requestLiveLikeCount further down triggers the
        // first value.
        routerViewModel.liveRoom.liveShowVM.observableOfLiveLikeCountChange.observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable(this))
                .subscribe { count: Int -> routerViewModel.actionLiveLikeCount.value = count }

        // 监听服务器礼物推送
        routerViewModel.liveRoom.liveShowVM.observableOfSpecialEffectsDisplay
                .observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable(this))
                .subscribe { model: LPLiveRewardConfigModel ->
                    addToShowReward(model)
                }
        // 监听服务器产品显示隐藏推送
        routerViewModel.liveRoom.liveShowVM.observableOfProductVisible
                .observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable(this))
                .subscribe { visible: Boolean -> routerViewModel.actionProductVisible.value = visible }

        // The kick-out error is passed on unchanged for the UI to act on.
        routerViewModel.liveRoom.onlineUserVM.observableOfKickOut.observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { error: LPError ->
                    routerViewModel.actionKickOut.value = error
                }
        // Class start and end only toggle isClassStarted, and end also emits classEnd.
        routerViewModel.liveRoom.observableOfClassStart.observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable(this))
                .subscribe {
                    routerViewModel.isClassStarted.value = true
                }
        // isClassStarted is cleared before classEnd fires, so a classEnd observer already sees
        // false.
        routerViewModel.liveRoom.observableOfClassEnd.observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable(this))
                .subscribe {
                    routerViewModel.isClassStarted.value = false
                    routerViewModel.classEnd.value = Unit
                }
        // Only Teacher users pass, and teacherIn carries true with the user who joined.
        routerViewModel.liveRoom.onlineUserVM.observableOfUserIn
                .filter { user: IUserInModel -> user.user.type == LPConstants.LPUserType.Teacher }
                .observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable(this))
                .subscribe { model: IUserInModel -> routerViewModel.teacherIn.value = Pair(true, model.user) }
        // When a Teacher leaves, the same field carries false with the user who left.
        routerViewModel.liveRoom.onlineUserVM.observableOfUserOut
                .filter { user: IUserModel -> user.type == LPConstants.LPUserType.Teacher }
                .observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable(this))
                .subscribe { model: IUserModel ->
                    routerViewModel.teacherIn.value = (Pair(false, model))
                }

        // 监听对老师的发言请求、取消请求的处理
        routerViewModel.liveRoom.speakQueueVM.observableOfSpeakApply
                .observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable(this))
                .subscribe { lpMediaModel: IMediaModel ->
                    if (routerViewModel.speakApplyCount.value == null) {
                        // A count that has never been set counts as zero, so the first application
                        // gives 1 and later ones add 1, for example null→1→2.
                        routerViewModel.speakApplyCount.value = 1
                    } else {
                        routerViewModel.speakApplyCount.value = routerViewModel.speakApplyCount.value!! + 1
                    }
                    // The speak button refresh fires on every application, whether or not the
                    // count changed.
                    routerViewModel.updateTeacherSpeakButton.value = Unit
                }
        // A denial lowers the count only while it is above zero, so 0 or null stays as it is and
        // the count never goes negative.
        routerViewModel.liveRoom.speakQueueVM.observableOfSpeakApplyDeny
                .observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable(this))
                .subscribe { lpMediaModel: IMediaModel ->
                    if ((routerViewModel.speakApplyCount.value ?: 0) > 0) {
                        routerViewModel.speakApplyCount.value = (routerViewModel.speakApplyCount.value!! - 1)
                    }
                    routerViewModel.updateTeacherSpeakButton.value = Unit
                }
        routerViewModel.liveRoom.speakQueueVM.observableOfSpeakInvite
                .observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable(this))
                .subscribe { lpSpeakInviteModel: LPSpeakInviteModel ->
                    if (routerViewModel.liveRoom.currentUser.userId == lpSpeakInviteModel.to) {
                        // Invites meant for other users are ignored; invite == 1 shows the dialog
                        // and any other value hides it.
                        routerViewModel.showSpeakInviteDlg.value = lpSpeakInviteModel.invite == 1
                    }
                }
        // 收到抽奖/公告抽奖 结果
        routerViewModel.liveRoom.toolBoxVM.observableOfLottery
                .observeOn(AndroidSchedulers.mainThread())
                .filter { lpLotteryResultModel: LPLotteryResultModel -> routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Student }
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { model: LPLotteryResultModel -> routerViewModel.action2Lottery.value = model }
        // 收到公告抽奖 开始
        routerViewModel.liveRoom.toolBoxVM.observableOfCommandLotteryStart
                .observeOn(AndroidSchedulers.mainThread())
                .filter { lpCommandLotteryModel: LPCommandLotteryModel? -> routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Student }
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { model: LPCommandLotteryModel -> routerViewModel.actionCommandLotteryStart.value = model }
        // Every red packet opens the fragment, paired with true.
        routerViewModel.liveRoom.observableOfRedPacket
                .observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable(this))
                .subscribe { model: LPRedPacketModel -> routerViewModel.showRedPacketFragment.value = Pair(true, model) }
        // 接收消息，“普通礼物”消息队列 更新
        routerViewModel.liveRoom.chatVM.observableOfReceiveMessage
                .observeOn(AndroidSchedulers.mainThread())
                .filter { message ->
                    message.messageType == LPConstants.MessageType.Reward
                            && "reward-gift" == message.data.type
                } // 普通礼物类型
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { model: IMessageModel -> receiveGiftMessage(model) }

        // Sent after the like-count subscription above is in place, so the reply reaches
        // actionLiveLikeCount.
        routerViewModel.liveRoom.liveShowVM.requestLiveLikeCount()
        // 监听打赏配置变更
        routerViewModel.liveRoom.liveShowVM.observableOfRewardConfigUpdate
                .observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable(this))
                .subscribe { lpRewardConfigResponse: LPRewardConfigResponse ->
                    // 现金打赏
                    lpRewardConfigResponse.cashRewardModel?.run { updateCashConfig(this) }
                    // 虚拟礼物打赏
                    lpRewardConfigResponse.giftRewardModel?.run { updateGiftConfig(this) }
                    // Cash and gift lists are refreshed for all roles, but only users who are not
                    // teacher or assistant get the general change notice.
                    if (!routerViewModel.liveRoom.isTeacherOrAssistant) {
                        routerViewModel.notifyRewardConfigChange.value = Unit
                    }
                }
        //在线用户人数
        routerViewModel.userCount.value = routerViewModel.liveRoom.onlineUserVM.allCount
        // userCount was seeded from allCount just before, so the UI has a value before the first
        // push.
        routerViewModel.liveRoom.onlineUserVM.observableOfOnLineUserCount
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { count -> routerViewModel.userCount.value = count }

        // throttleLast passes at most the last list event in each 1-second window, and the handler
        // reads allCount instead of the event payload.
        routerViewModel.liveRoom.onlineUserVM.observableOfOnlineUser
                .throttleLast(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { routerViewModel.userCount.value = routerViewModel.liveRoom.onlineUserVM.allCount }
    }

    /**
     * A gift is played at once only when nothing is queued, and it is enqueued unless all 10 slots
     * are taken. The gift that started playing stays at the head until giftAnimationEnd polls it
     * away.
     */
    private fun addToShowReward(gift: LPLiveRewardConfigModel) {
        // 如果是空，直接播放
        if (showGiftsBlockingQueue.isEmpty()) {
            // When the queue is empty, the gift plays first and is then offered, so it becomes the
            // head. Example: A arrives at an empty queue → A plays, queue [A]; B arrives → queue
            // [A, B] and B waits.
            LPLogger.e("reward", "empty first launch")
            routerViewModel.actionLiveGiftSend.value = gift
        }
        LPLogger.d("reward", "add to  blockingQueue " + gift.imgUrl)
        // Offer never blocks; if all 10 slots are taken it returns false and the gift is neither
        // queued nor played.
        showGiftsBlockingQueue.offer(gift)
    }

    /**
     * 更新金钱打赏配置
     */
    private fun updateCashConfig(cashReward: LPRewardDataModel<String>) {
        // A closed cash config empties the list but leaves minSetupMoney at its previous value.
        if (!cashReward.isOpen) {
            routerViewModel.cashModels.clear()
        } else {
            // The list reference is replaced, not filled; the cast needs configs to be an
            // ArrayList at runtime, or it throws ClassCastException.
            routerViewModel.cashModels = cashReward.configs as ArrayList<String>
            routerViewModel.minSetupMoney = cashReward.minMoney
        }
        // The notice fires whether the config was closed or open.
        routerViewModel.notifyCashConfigChange.value = Unit
    }

    /**
     * 更新虚拟礼物打赏配置
     */
    private fun updateGiftConfig(giftReward: LPRewardDataModel<LPLiveRewardConfigModel>) {
        // Clearing first means a closed config leaves the gift list empty rather than stale.
        routerViewModel.giftModels.clear()
        if (giftReward.isOpen) {
            for (model in giftReward.configs) {
                // Only entries marked isShow are kept, for example configs [A shown, B hidden] →
                // [A].
                if (model.isShow) routerViewModel.giftModels.add(model)
            }
        }
        // Fires after the list is rebuilt, even when it ended up empty.
        routerViewModel.notifyGiftConfigChange.value = Unit
    }

    /**
     * Handles chat messages that passed the Reward plus "reward-gift" filter in subscribe; these
     * are separate from the queued server effects.
     */
    private fun receiveGiftMessage(iMessageModel: IMessageModel) {
        // A message without data is ignored.
        iMessageModel.data?.run {

            // Only isFloat == 1 produces a floating gift, built from giftImg, true and the
            // sender's name; other values do nothing.
            if (isFloat == 1) routerViewModel.actionMessageGift.value = LPLiveRewardConfigModel(giftImg,
                    true,
                    iMessageModel.from.name)
        }
    }

    /**
     * The poll drops the gift whose animation just ended; the following gift is played and stays
     * at the head until its own end. Example: queue [A, B, C] when A ends → A dropped, B played,
     * [B, C] left. With one or no gifts queued, nothing new starts.
     */
    fun giftAnimationEnd() {
        // Poll on an empty queue returns null, so an extra end call does no harm.
        showGiftsBlockingQueue.poll()
        // Peek leaves the next gift at the head so the next end call can remove it.
        val next: LPLiveRewardConfigModel? = showGiftsBlockingQueue.peek()
        if (next != null) {
            routerViewModel.actionLiveGiftSend.value = next
            LPLogger.d("reward", "giftAnimationEnd next " + next.imgUrl)
        } else {
            LPLogger.e("reward", "giftAnimationEnd next empty")
        }
    }
}
