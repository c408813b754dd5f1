/*
 * Drives the elapsed-time label of the main video area and handles taking video items out of it.
 * The label reads "not started" until the room emits its real start time, then ticks once a second
 * while class is on, and switches to "ended" at class end. It is hidden while the warm-up video is
 * enabled and shown again at class start. removeSwitchable uses whether the container is now
 * empty, and the PPT view's status, to choose between the placeholder taking the main video slot
 * and the PPT view taking max screen.
 */
package com.baijiayun.liveuiee

import android.os.Bundle
import android.view.View
import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.liveuibase.panel.BaseMainVideoFragment
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.SwitchableStatus
import com.baijiayun.liveuibase.utils.removeSwitchableFromParent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class LiveEEMainVideoFragment : BaseMainVideoFragment() {

    companion object {
        const val TAG = "LiveEEMainVideoFragment"
        fun newInstance(): LiveEEMainVideoFragment {
            return LiveEEMainVideoFragment()
        }
    }

    private val liveNotStartStr by lazy {
        getString(R.string.bjy_base_live_not_start)
    }

    private val liveEndStr by lazy {
        getString(R.string.bjy_base_live_end)
    }

    /**
     * Held apart from disposables so the ticker can be stopped at class end or replaced when a new
     * start time arrives.
     */
    private var disposableOfCount: Disposable? = null

    /**
     * clear() in onDestroyView disposes these subscriptions but leaves the container usable if the
     * view is created again.
     */
    private val disposables = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        menuTimeTv.visibility = View.VISIBLE

        menuTimeTv.text = liveNotStartStr

        disposables.add(
            routerViewModel.liveRoom.observableOfRealStartTime
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    startCount(it)
                }
        )

        disposables.add(
            routerViewModel.liveRoom.observableOfClassEnd
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Stops the ticker so it cannot overwrite the end text.
                    RxUtils.dispose(disposableOfCount)
                    menuTimeTv.text = liveEndStr

                    //课间暖场开启，隐藏计时
                    if (routerViewModel.liveRoom.speakQueueVM.enableWarmingUpVideo()) {
                        menuTimeTv.visibility = View.GONE
                    }
                }
        )

        //课间暖场开启，隐藏计时
        disposables.add(
            routerViewModel.liveRoom.speakQueueVM
                .observableOfEnableWarmingUpVideo.observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    menuTimeTv.visibility = View.GONE
                }
        )

        //开启了课间暖场时，上课后重新显示计时
        disposables.add(
            routerViewModel.liveRoom.observableOfClassStart
                .filter {
                    // Only rooms with the warm-up video enabled need the label shown again, since
                    // only those rooms hide it at class end.
                    routerViewModel.liveRoom.speakQueueVM.enableWarmingUpVideo()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    menuTimeTv.visibility = View.VISIBLE
                }
        )

    }

    override fun onDestroyView() {
        super.onDestroyView()
        RxUtils.dispose(disposableOfCount)
        disposables.clear()
    }

    private fun startCount(start: Long) {
        // Whole seconds elapsed since the start time, which is given in milliseconds. For example,
        // a start 3,725,400 ms ago gives 3725.
        var countSec = (System.currentTimeMillis() - start) / 1000
        RxUtils.dispose(disposableOfCount)
        // The first tick fires at once. Ticks are dropped while class is not started, and because
        // countSec only grows inside subscribe, the clock pauses rather than skips.
        disposableOfCount = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .filter { routerViewModel.liveRoom.isClassStarted() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // 3725 s gives hour 1, minute 2 and sec 5, shown as "01:02:05"; hours past 99
                    // print all their digits.
                    val hour = countSec / 3600
                    val minute = (countSec - hour * 3600) / 60
                    val sec = countSec - hour * 3600 - minute * 60
                    val hourString = if (hour < 10) "0${hour}" else "$hour"
                    val minuteString = if (minute < 10) "0${minute}" else "$minute"
                    val secString = if (sec < 10) "0${sec}" else "$sec"
                    menuTimeTv.text = "$hourString:$minuteString:$secString"
                    countSec++
                }
    }

    override fun removeSwitchable(switchable: Switchable) {
        if (switchable.isPlaceholderItem()) return
        removeSwitchableFromParent(switchable)
        // An empty container after removal means the slot must be refilled: by the placeholder for
        // the main video, or by the PPT view for max screen.
        if (videoContainer.childCount == 0) {
            if (switchable.switchableStatus == SwitchableStatus.MainVideo) {
                placeholderItem.replaceVideoSync(switchable)
                routerViewModel.mainVideoItem = placeholderItem
                showPresenterLeave()
            } else if (switchable.switchableStatus == SwitchableStatus.MaxScreen) {
                val pptView = routerViewModel.pptViewData.value
                if (pptView is LiveEEPPTView) {
                    pptView.switch2MaxScreenLocal()
                }
            } else {
                LPLogger.e(TAG, "removeSwitch error")
            }
        } else {
            // Otherwise the PPT view's own status picks the case.
            val pptView = routerViewModel.pptViewData.value
            if (pptView is LiveEEPPTView) {
                when (pptView.pptStatus) {
                    SwitchableStatus.MainVideo -> {
                        placeholderItem.replaceVideoSync(switchable)
                        routerViewModel.mainVideoItem = placeholderItem
                        showPresenterLeave()
                    }
                    SwitchableStatus.SpeakList -> {
                        if (switchable.switchableStatus == SwitchableStatus.MaxScreen) {
                            pptView.switch2MaxScreenLocal()
                        }
                    }
                    else -> {
                        LPLogger.e(TAG, "removeSwitch error")
                    }
                }
            }
        }
        // Every item that gets past the placeholder check ends here with no status.
        switchable.switchableStatus = SwitchableStatus.None
    }

}
