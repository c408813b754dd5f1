/*
 * Bridges the live room's chat to the UI. subscribe() first builds a lookup from bracketed
 * expression names to image URLs, then forwards the room's data-change and new-message streams to
 * LiveData on the main thread. Each incoming message is filtered by isShown and tagged as from
 * self or from another user. A self-sent message that matches the lottery start command ends the
 * lottery wait. count and getMessage read either the room's full message list or a filtered copy,
 * depending on showAllMessages.
 */
package com.baijiayun.liveshow.ui.chat

import androidx.lifecycle.MutableLiveData
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.LPExpressionModel
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.imodels.IMessageModel
import com.baijiayun.liveshow.ui.base.LiveShowRouterViewModel
import com.baijiayun.liveuibase.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers

class ChatViewModel constructor(val routerViewModel: LiveShowRouterViewModel) : BaseViewModel() {
    /**
     * Only increases, once per shown message from another user.
     */
    var receivedNewMsgNum = 0
    enum class MsgType {
        None,Me,Other
    }
    var isLotterying = false
    val notifyItemInsert = MutableLiveData<Int>()
    val notifyDataSetChange = MutableLiveData<Unit>()
    val notifyLotteryEnd = MutableLiveData<Unit>()

    /**
     * Each expression is stored under three keys, "[name]", "[key]" and "[nameEn]", all pointing
     * to the same URL; an expression whose key is "smile" is found by "[smile]". A later key that
     * repeats an earlier one overwrites it.
     */
    val expressions = hashMapOf<String, String>()

    var receiveMsgType = MsgType.None

    /**
     * Lazy, so the room is read from the router on first use, which is normally in subscribe().
     */
    private val liveRoom by lazy<LiveRoom> { routerViewModel.liveRoom }


    override fun subscribe() {
        for (model in liveRoom.chatVM.expressions) {
            expressions["[${model.name}]"] = model.url
            expressions["[${model.key}]"] = model.url
            expressions["[${model.nameEn}]"] = model.url
        }

        compositeDisposable.add(liveRoom.chatVM.observableOfNotifyDataChange
                .onBackpressureBuffer(1000)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { notifyDataSetChange.value = Unit })

        // Filtering before doOnNext means hidden student messages neither raise receivedNewMsgNum
        // nor trigger an insert; the inserted index count - 1 is the last position of whichever
        // list count reads.
        compositeDisposable.add(liveRoom.chatVM.observableOfReceiveMessage.onBackpressureBuffer()
                .filter(::isShown)
                .doOnNext {
                    if (it.from.userId != liveRoom.currentUser.userId) {
                        receiveMsgType = MsgType.Other
                        receivedNewMsgNum++
                    } else {
                        receiveMsgType = MsgType.Me

                        // While waiting on a lottery, the user's own message equal to the start
                        // command ends the wait, tells the UI, and requests the lottery with the
                        // user's number.
                        if (isLotterying) {
                            if (it.content == routerViewModel.actionCommandLotteryStart.value?.command) {
                                isLotterying = false
                                notifyLotteryEnd.value = Unit
                                liveRoom.toolBoxVM.requestCommandLottery(liveRoom.currentUser.number)
                            }
                        }
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { notifyItemInsert.value = count - 1 })
    }

    /**
     * Copies the room's expressions into a fresh list, skipping null entries; it returns an empty
     * list if the room has none.
     */
    fun getExpressions(): MutableList<LPExpressionModel> {
        val expressions = mutableListOf<LPExpressionModel>()
        liveRoom.chatVM.expressions?.forEach {
            if (it != null) {
                expressions.add(it)
            }
        }
        return expressions
    }

    val count get() = if (showAllMessages) liveRoom.chatVM.getMessageCount() else shownMessages.size

    fun getMessage(position: Int): IMessageModel {
        return if (showAllMessages) liveRoom.chatVM.getMessage(position) else shownMessages[position]
    }

    // EE template: a chat kept apart by identity shows only the teachers', assistants' and own messages.
    var showAllMessages = true

    private fun isShown(message: IMessageModel) = showAllMessages || message.from.type != LPConstants.LPUserType.Student
            || message.from.userId == liveRoom.currentUser.userId

    /**
     * Rebuilt on every access by reading and filtering all messages, so each count or getMessage
     * call in filtered mode scans the whole chat.
     */
    private val shownMessages get() = (0 until liveRoom.chatVM.messageCount).map(liveRoom.chatVM::getMessage).filter(::isShown)

}
