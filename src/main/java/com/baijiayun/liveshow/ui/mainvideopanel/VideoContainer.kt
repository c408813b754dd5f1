/*
 * Holds one video slot of the main screen and shows either the local camera preview through the
 * room recorder or a remote media stream through the room player, with loading, placeholder and
 * name layers stacked beneath the player layer. Callers choose a mode with startLocalAVideo or
 * setMediaModelAndPlay; the second stores mediaModel, and that model then decides whether the
 * warm-up video controls react. When warm-up video is enabled, a cover controller overlay drives
 * seek, pause and resume on the player and is fed progress by a 500 ms timer started when the
 * player reports ready. A LoadingListener, registered on the player the first time a remote video
 * plays, routes player callbacks back into this container, and the timer is disposed when the
 * hosting lifecycle is destroyed.
 */
package com.baijiayun.liveshow.ui.mainvideopanel

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.kt.getFormatterTime
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.imodels.IMediaModel
import com.baijiayun.livecore.wrapper.LPRecorder
import com.baijiayun.livecore.wrapper.impl.LPCameraView
import com.baijiayun.livecore.wrapper.impl.LPVideoView
import com.baijiayun.livecore.wrapper.listener.LPRTMPPlayerListener
import com.baijiayun.liveshow.ui.LiveShowActivity
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.getMediaUserCount
import com.baijiayun.liveshow.ui.base.LiveShowRouterViewModel
import com.baijiayun.liveuibase.databinding.BjyBaseLayoutCoverPlayerControllerBinding

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * description ：主屏上的容器
 */
class VideoContainer(private val mContext: Context, private val routerViewModel: LiveShowRouterViewModel) : RelativeLayout(mContext), LifecycleEventObserver {
    /**
     * 媒体模型
     */
    var mediaModel: IMediaModel? = null
        /**
         * Only setMediaModelAndPlay assigns it; while it stays null the container counts as a
         * local preview (see isLocalVideo) and the teacher menu and warm-up controls do nothing.
         */
        private set
    private val tvUserName by lazy {
        TextView(mContext)
    }

    //占位图和提示文案容器
    private val placeholderContainer by lazy {
        LinearLayout(mContext)
    }

    //占位图
    private val placeholderImage by lazy {
        ImageView(mContext)
    }

    //占位文案
    private val placeholderText by lazy {
        TextView(mContext)
    }

    //loading容器
    private val loadingContainer by lazy {
        LinearLayout(mContext)
    }

    //loading图
    private val loadingImage by lazy {
        ImageView(mContext)
    }

    //loading文案
    private val loadingText by lazy {
        TextView(mContext)
    }

    //联调播放view
    private val playerView by lazy {
        LPVideoView(mContext)
    }

    //联调自己的播放view
    private val cameraView by lazy {
        LPCameraView(mContext)
    }

    //播放view和自己的播放view都显示在这个容器里
    private val playerContainer by lazy {
        RelativeLayout(mContext)
    }
    /**
     * Resolved from the live room on first use; all remote play, pause, seek, duration and
     * position calls below go through it.
     */
    private val player by lazy {
        routerViewModel.liveRoom.player
    }
    /**
     * Resolved on first use and used only for the local camera path: preview, publish, attach,
     * detach and stop.
     */
    private val recorder: LPRecorder by lazy {
        routerViewModel.liveRoom.recorder
    }
    /**
     * Created at most once in showLoading, so later plays reuse it instead of adding another
     * listener to the player.
     */
    private var loadingListener: LoadingListener? = null
    private var loadingViewAnimation: Animation? = null
    /**
     * Lets the stopPublishing step in startLocalAVideo run at most once for this container.
     */
    private var isFirstRequestPermission = true //是否是第一次请求权限
    /**
     * Stays null unless warm-up video is enabled, and every use is null-safe, so without it the
     * progress and control updates are skipped.
     */
    private var coverBinding: BjyBaseLayoutCoverPlayerControllerBinding? = null

    /**
     * Observes the lifecycle only when the context is a LiveShowActivity, so the destroy-time
     * timer disposal depends on that host.
     */
    init {
        (mContext as? LiveShowActivity)?.lifecycle?.addObserver(this)
        /*初始化用户名参数*/
        tvUserName.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.bjy_show_video_name_text_size).toFloat())
            gravity = Gravity.CENTER
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.MIDDLE
            background = ResourcesCompat.getDrawable(resources, R.drawable.bjy_show_bg_video_name, null)
            setTextColor(ResourcesCompat.getColor(resources, R.color.base_white, null))
        }
        val tvUserNameParams = LayoutParams(LayoutParams.MATCH_PARENT, 32.dp)
        tvUserNameParams.addRule(ALIGN_PARENT_BOTTOM)
        // Inserted at index 0; the later index-0 inserts push it upward.
        addView(tvUserName, 0, tvUserNameParams)
        /*初始化占位图容器*/
        placeholderContainer.apply {
            setBackgroundColor(ResourcesCompat.getColor(resources, R.color.live_pad_grey, null))
            gravity = Gravity.CENTER
            orientation = LinearLayout.VERTICAL
            // The image takes 3 of the 5 weight units of the leftover height, and gravity centers
            // the image and the caption.
            weightSum = 5f
        }
        placeholderImage.apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource(R.drawable.base_ic_video_camera_mute)
        }
        placeholderContainer.addView(placeholderImage, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0).apply {
            weight = 3f
        })
        placeholderText.apply {
            setTextColor(Color.parseColor("#FF979797"))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.item_video_textsize).toFloat())
            text = mContext.getString(R.string.pad_camera_closed)
        }
        placeholderContainer.addView(placeholderText, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        // Inserted at index 0, which places it below the name label.
        addView(placeholderContainer, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        /*初始化loading容器*/
        loadingContainer.orientation = LinearLayout.VERTICAL
        loadingContainer.gravity = Gravity.CENTER
        loadingContainer.setPadding(0, 0, 0, 12.dp)
        loadingImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
        loadingImage.setImageResource(R.drawable.bjls_ic_live_loading)
        loadingContainer.addView(loadingImage, LinearLayout.LayoutParams(30.dp, 30.dp))
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.bjy_show_loading_text_size).toFloat())
        loadingText.setTextColor(ResourcesCompat.getColor(resources, R.color.base_white, null))
        loadingText.text = mContext.getString(R.string.bjy_show_speak_loading_text)
        loadingContainer.addView(loadingText, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            topMargin = 4f.dp.toInt()
        })
        // Inserted last at index 0, so from bottom to top the order becomes loading, placeholder,
        // name label, then the player container added next.
        addView(loadingContainer, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        //初始化播放view和自己摄像头view的容器
        cameraView.setAspectRatio(LPConstants.LPAspectRatio.Fill)
        playerView.setBackgroundColor(Color.TRANSPARENT)
        // Appended without an index, so the camera or player view draws above the other layers.
        addView(playerContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The click menu is wired only when the current user is a teacher; clickStudentVideoMenu
        // checks the role again.
        if (routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Teacher) {
            this.setOnClickListener {
                clickStudentVideoMenu()
            }
        }
        initWarmingUpVideo()
    }

    /**
     * 获取视频上麦数量
     */
    private val videoCount: Int
        get() {
            // Counts the active speakers whose video is on; playVideo uses the result to pick Fill
            // or Fit for mixed streams.
            var count = 0
            for (user in routerViewModel.liveRoom.speakQueueVM.activeUserList) {
                if (user.isVideoOn) {
                    count++
                }
            }
            return count
        }

    private fun clickStudentVideoMenu() {
        // A null model (the local preview) or a mediaId of "-1" never opens the student menu.
        if (routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Teacher && null != mediaModel && "-1" != mediaModel!!.mediaId) {
            routerViewModel.showStudentVideoMenu.setValue(mediaModel)
        }
    }

    private fun initWarmingUpVideo() {
        // The cover controller is built only when the speak queue enables warm-up video; otherwise
        // coverBinding stays null.
        if (routerViewModel.liveRoom.speakQueueVM.enableWarmingUpVideo()) {
            val view = View.inflate(context, R.layout.bjy_base_layout_cover_player_controller, null)
            coverBinding = BjyBaseLayoutCoverPlayerControllerBinding.bind(view).apply {
                val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                if (routerViewModel.liveRoom.isTeacherOrAssistant) {
                    // The bottom margin is 124dp for teacher or assistant and 86dp for others; the
                    // full-screen observer below restores the same values.
                    params.setMargins(0, 0, 0, 124f.dp.toInt())
                } else {
                    params.setMargins(0, 0, 0, 86f.dp.toInt())
                }
                addView(view, params)
                root?.let {
                    val gestureListener = PlayerGestureListener(it.context)
                    val detector = GestureDetector(it.context, gestureListener).apply {
                        gestureListener.setPlayerListener(object : PlayerGestureListener.PlayerListener {
                            override fun onScrollX(distanceX: Int) {
                                // Gestures seek or pause only before class starts.
                                if (!routerViewModel.liveRoom.isClassStarted) {
                                    coverBinding?.apply {
                                        // Converts a scroll distance into seek-bar units at one
                                        // tenth of the swipe: with distanceX 300, width 600, max
                                        // 1000 and progress 200, the step is 300*0.1/600*1000 =
                                        // 50, so position is 250, and the result is then clamped
                                        // to 0..max.
                                        var position = coverPlayerControllerSeekBar.progress + (distanceX * 0.1f / coverPlayerControllerSeekBar.width * coverPlayerControllerSeekBar.max).toInt()
                                        if (position > coverPlayerControllerSeekBar.max) {
                                            position = coverPlayerControllerSeekBar.max
                                        }
                                        if (position < 0) {
                                            position = 0
                                        }
                                        player?.seekRtmpStream(mediaModel?.mediaId, position)
                                        onPlayingProgressChange(position)
                                        coverPlayerControllerSeekValueTv.visibility = View.VISIBLE
                                        coverPlayerControllerSeekTotalTv.visibility = View.VISIBLE
                                        // Marks that a drag is in progress so the ACTION_UP
                                        // handler below hides the seek labels again.
                                        isGestureScroll = true
                                    }
                                }
                            }

                            override fun onSingleTapConfirmed() {
                                if (!routerViewModel.liveRoom.isClassStarted) {
                                    // A selected play-state button means playback is paused, so a
                                    // tap resumes; otherwise a tap pauses.
                                    val selected = coverBinding?.coverPlayerControllerImageViewPlayState?.isSelected ?: false
                                    if (selected) {
                                        player?.resumeRtmpStream(mediaModel?.mediaId)
                                        coverBinding?.coverPlayerControllerPauseIv?.visibility = View.GONE
                                        coverBinding?.coverPlayerControllerImageViewPlayState?.isSelected = false
                                    } else {
                                        player?.pauseRtmpStream(mediaModel?.mediaId)
                                        coverBinding?.coverPlayerControllerPauseIv?.visibility = View.VISIBLE
                                        coverBinding?.coverPlayerControllerImageViewPlayState?.isSelected = true
                                    }
                                }
                            }

                        })
                    }
                    it.isClickable = true
                    // The drag flag is cleared on ACTION_UP before the event reaches the detector,
                    // and the detector's result is returned as the touch result.
                    it.setOnTouchListener(OnTouchListener { _, event ->
                        if (isGestureScroll && event.action == MotionEvent.ACTION_UP) {
                            isGestureScroll = false
                            coverBinding?.apply {
                                coverPlayerControllerSeekValueTv.visibility = View.GONE
                                coverPlayerControllerSeekTotalTv.visibility = View.GONE
                            }
                        }
                        detector.onTouchEvent(event)
                    })
                }
            }
        }
        coverBinding?.apply {
            coverPlayerControllerImageViewPlayState.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.bjy_live_sel_play_state))
            coverPlayerControllerImageViewPlayZoom.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.bjy_live_sel_play_zoom))
            coverPlayerControllerSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Only user drags seek, because onPlayingProgressChange also sets the progress
                    // and would otherwise send the timer's own position back to the player as a
                    // seek.
                    if (fromUser) {
                        player?.seekRtmpStream(mediaModel?.mediaId, progress)
                        onPlayingProgressChange(progress)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
            coverPlayerControllerImageViewPlayState.setOnClickListener {
                // The selected state means paused, so it is read first to pick resume or pause and
                // is flipped only afterwards.
                if (it.isSelected) {
                    player?.resumeRtmpStream(mediaModel?.mediaId)
                    coverPlayerControllerPauseIv.visibility = View.GONE
                } else {
                    player?.pauseRtmpStream(mediaModel?.mediaId)
                    coverPlayerControllerPauseIv.visibility = View.VISIBLE
                }
                it.isSelected = !it.isSelected
            }
            coverPlayerControllerImageViewPlayZoom.setOnClickListener {
                it.isSelected = !it.isSelected
                // Publishing the flag is the only action here; the observer below and other
                // listeners of switchFullScreen react to it.
                routerViewModel.switchFullScreen.value = it.isSelected
            }
        }
        // Bound to the host's lifecycle; in full screen the controller's bottom margin shrinks to
        // 10dp, and on leaving it returns to the role-based margin.
        if (mContext is LifecycleOwner) {
            routerViewModel.switchFullScreen.observe(mContext) { value: Boolean? -> value?.let { fullScreen: Boolean ->
                val layoutParams = coverBinding?.root?.layoutParams
                if (layoutParams is LayoutParams) {
                    if (fullScreen) {
                        layoutParams.setMargins(0, 0, 0, 10f.dp.toInt())
                    } else {
                        if (routerViewModel.liveRoom.isTeacherOrAssistant) {
                            layoutParams.setMargins(0, 0, 0, 124f.dp.toInt())
                        } else {
                            layoutParams.setMargins(0, 0, 0, 86f.dp.toInt())
                        }
                    }
                }
            } }
        }
    }

    /**
     * Set by a horizontal gesture scroll and cleared on ACTION_UP, where it also hides the seek
     * value and total labels.
     */
    private var isGestureScroll = false
    /**
     * Shared by the timer, the seek bar and gesture seeks: it moves the bar and writes the same
     * formatted time to both time labels.
     */
    private fun onPlayingProgressChange(currentTimeSeconds: Int) {
        coverBinding?.apply {
            coverPlayerControllerSeekBar.progress = currentTimeSeconds
            coverPlayerControllerTextViewCurrTime.text = getFormatterTime(currentTimeSeconds)
            coverPlayerControllerSeekValueTv.text = getFormatterTime(currentTimeSeconds)
        }
    }

    private fun onPlayComplete(mediaId: String?) {
        // Acts only for warm-up media: marks the button as paused and seeks the finished stream
        // back to 0.
        mediaModel?.takeIf { mediaModel!!.isWarmingUpVideo }?.apply {
            coverBinding?.coverPlayerControllerImageViewPlayState?.isSelected = true
            player?.seekRtmpStream(mediaId, 0)
        }
    }

    /**
     * 缓冲更新
     */
    private fun onBufferingUpdate(percent: Int) {
        mediaModel?.takeIf { mediaModel!!.isWarmingUpVideo }?.apply {
            // Maps a buffering percent onto the bar's range: percent 40 with max 600 gives a
            // secondary progress of 240; with no binding the max falls back to 0.
            coverBinding?.coverPlayerControllerSeekBar?.secondaryProgress = (percent * 1f * (coverBinding?.coverPlayerControllerSeekBar?.max
                    ?: 0) / 100).toInt()
        }
    }

    /**
     * 视频可以播放了
     *
     * @param mediaId
     */
    private fun onReadyToPlay(mediaId: String) {
        // Warm-up media start the progress timer and reset the controller; for any other media a
        // running timer is disposed.
        if (mediaModel != null && mediaModel!!.isWarmingUpVideo) {
            startTimer(mediaId)
            coverBinding?.apply {
                coverPlayerControllerImageViewPlayState.isSelected = false
                // The seek-bar max is the stream duration from the player, so timer positions and
                // seeks use the same units; without a player it falls back to 0.
                coverPlayerControllerSeekBar.max = if (null == player) 0 else player!!.getDurationOfRtmpStream(mediaId)
                coverPlayerControllerTextViewCurrTime.text = getFormatterTime(if (null == player) 0 else player!!.getCurrentPositionOfRtmpStream(mediaId))
                coverPlayerControllerTextViewTotalTime.text = getFormatterTime(if (null == player) 0 else player!!.getDurationOfRtmpStream(mediaId))
                coverPlayerControllerSeekTotalTv.text = "/" + getFormatterTime(if (null == player) 0 else player!!.getDurationOfRtmpStream(mediaId))
            }
        } else {
            RxUtils.dispose(disposableOfTimer)
        }
    }

    /**
     * Moves the play-state button to a 2dp bottom margin in landscape and to 36dp otherwise, only
     * when it sits in a ConstraintLayout.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        val layoutParams = coverBinding?.coverPlayerControllerImageViewPlayState?.layoutParams
        if (newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (layoutParams is ConstraintLayout.LayoutParams) {
                layoutParams.bottomMargin = 2.dp
            }
        } else {
            if (layoutParams is ConstraintLayout.LayoutParams) {
                layoutParams.bottomMargin = 36.dp
            }
        }
    }

    private var disposableOfTimer: Disposable? = null
    private fun startTimer(mediaId: String) {
        // The previous timer is disposed first, so at most one timer polls the position.
        RxUtils.dispose(disposableOfTimer)
        // Polls the current position every 500 ms and applies it on the main thread, because it
        // updates views.
        disposableOfTimer = Observable.interval(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onPlayingProgressChange(if (null == player) 0 else player!!.getCurrentPositionOfRtmpStream(mediaId)) }
    }

    fun startLocalAVideo(isVideoOn: Boolean, isAudioOn: Boolean) {
        // The local preview needs no loading indicator, and the placeholder shows only when the
        // camera is off.
        loadingContainer.visibility = View.GONE
        //设置占位图的显示与隐藏
        placeholderContainer.visibility = if (isVideoOn) View.GONE else View.VISIBLE
        //如果要播放自己的视频，先移除播放容器中的所有子 view， 再加入cameraView
        playerContainer.removeAllViews()
        playerContainer.addView(cameraView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The name label is hidden for the local preview; showUserName can show it again later.
        tvUserName.visibility = View.GONE
        cameraView.setAspectRatio(LPConstants.LPAspectRatio.Fill)
        // On the first call with video on, audio already attached and the room's webRTCType equal
        // to 5, publishing is stopped once before publish is called again below.
        if (isFirstRequestPermission && isVideoOn && recorder.isAudioAttached
                && routerViewModel.liveRoom.roomInfo.webRTCType == 5) {
            isFirstRequestPermission = false
            recorder.stopPublishing()
        }
        cameraView.setZOrderMediaOverlay(true)
        if (isVideoOn) {
            // The preview is bound only when video is on; with audio only, cameraView sits in the
            // container with the placeholder shown.
            recorder.setPreview(cameraView)
        }
        // Nothing is published and nothing is attached when both flags are false.
        if (isAudioOn || isVideoOn) {
            recorder.publish()
        }
        when {
            isVideoOn && isAudioOn -> {
                recorder.attachAVideo()
            }
            isAudioOn -> {
                recorder.attachAudio()
            }
            isVideoOn -> {
                recorder.attachVideo()
            }
        }
    }

    /**
     * The controller overlay is shown only for warm-up media; switching to other media also leaves
     * full screen if it was on.
     */
    fun setMediaModelAndPlay(mediaModel: IMediaModel) {
        this.mediaModel = mediaModel
        if (mediaModel.isWarmingUpVideo) {
            coverBinding?.root?.visibility = View.VISIBLE
        } else {
            coverBinding?.root?.visibility = View.GONE
            if (routerViewModel.switchFullScreen.value == true) {
                routerViewModel.switchFullScreen.value = false
            }
        }
        // Mixed streams get a transparent background and other streams a black one.
        playerView.setBackgroundColor(if (mediaModel.isMixedStream) Color.TRANSPARENT else Color.BLACK)
        // Video on plays video with loading; audio only keeps the placeholder and plays audio;
        // neither keeps the placeholder, calls playAVClose and plays nothing further.
        if (mediaModel.isVideoOn) {
            playVideo(mediaModel)
        } else if (mediaModel.isAudioOn) {
            playerContainer.removeAllViews()
            placeholderContainer.visibility = View.VISIBLE
            // Calls playAVClose for this mediaId before starting audio, in the same order
            // playVideo uses before playVideo.
            player.playAVClose(mediaModel.mediaId)
            player.playAudio(mediaModel.mediaId)
            // No video frame is awaited here, so loading is hidden right away.
            hideLoading()
        } else {
            playerContainer.removeAllViews()
            placeholderContainer.visibility = View.VISIBLE
            player.playAVClose(mediaModel.mediaId)
            hideLoading()
        }
    }

    private fun playVideo(mediaModel: IMediaModel) {
        playerContainer.removeAllViews()
        playerContainer.addView(playerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        placeholderContainer.visibility = View.GONE
        playerView.setZOrderMediaOverlay(true)
        if (mediaModel.isMixedStream) {
            //混流时根据模板和视频数量选择fill or fit
            val isBarFit = getMediaUserCount(routerViewModel.liveRoom) > 1 && "3x3" == routerViewModel.liveRoom.speakQueueVM.mixTemplate
            playerView.setAspectRatio(if (isBarFit || videoCount <= 1 && !mediaModel.isWarmingUpVideo) LPConstants.LPAspectRatio.Fill else LPConstants.LPAspectRatio.Fit)
        } else {
            playerView.setAspectRatio(LPConstants.LPAspectRatio.Fill)
        }
        player.playAVClose(mediaModel.mediaId)
        player.playVideo(mediaModel.mediaId, playerView)
        playerView.setWaterMarkVisibility(View.INVISIBLE)
        // Loading stays visible until the LoadingListener receives onReadyToPlay.
        showLoading()
    }

    /**
     * Detaches only the video track and keeps publishing, unlike stopLocalAVideo.
     */
    fun stopLocalVideo() {
        playerContainer.removeAllViews()
        recorder.detachVideo()
    }

    /**
     * Stops publishing completely and clears the preview from the container.
     */
    fun stopLocalAVideo() {
        playerContainer.removeAllViews()
        recorder.stopPublishing()
    }

    /**
     * True whenever no media model has been set, not only while the camera is running.
     */
    val isLocalVideo: Boolean
        get() = mediaModel == null

    val isVideoAttached: Boolean
        get() = recorder.isVideoAttached

    /**
     * The label shows the current user's name with a "(我)" suffix for the local preview, "主讲" for
     * a teacher's media, and otherwise the media user's name.
     */
    fun showUserName(isShow: Boolean) {
        if (isShow) {
            tvUserName.visibility = View.VISIBLE
            if (mediaModel == null) {
                tvUserName.text = routerViewModel.liveRoom.currentUser.name + "(我)"
            } else {
                if (mediaModel?.user?.type == LPConstants.LPUserType.Teacher) {
                    tvUserName.text = "主讲"
                } else {
                    tvUserName.text = mediaModel?.user?.name
                }
            }
        } else {
            tvUserName.visibility = View.GONE
        }
    }

    private fun showLoading() {
        // The listener is registered with the player only once and stays registered for later
        // plays.
        if (null == loadingListener) {
            loadingListener = LoadingListener().apply {
                player.addPlayerListener(this)
            }
        }
        loadingContainer.visibility = View.VISIBLE
        // The rotation animation is loaded once with a linear interpolator and restarted on each
        // call.
        if (null == loadingViewAnimation) {
            loadingViewAnimation = AnimationUtils.loadAnimation(context, R.anim.bjls_live_video_loading).apply {
                interpolator = LinearInterpolator()
            }
        }
        loadingImage.startAnimation(loadingViewAnimation)
    }

    private fun hideLoading() {
        // The animation is both cancelled and cleared, so the loading image stops spinning when it
        // appears again.
        loadingContainer.visibility = View.GONE
        loadingViewAnimation?.cancel()
        loadingImage.clearAnimation()
        playerView.setWaterMarkVisibility(View.INVISIBLE)
        // When the speak message still shows the applying text, it is replaced with the success
        // text once the media is ready or has no video.
        if (mContext.getString(R.string.bjy_show_speak_apply_speaking) == routerViewModel.speakMessage.value) {
            routerViewModel.speakMessage.setValue(mContext.getString(R.string.bjy_show_speak_apply_success))
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only ON_DESTROY is handled: the progress timer is disposed so it stops updating the
        // detached views.
        if (event == Lifecycle.Event.ON_DESTROY) {
            RxUtils.dispose(disposableOfTimer)
        }
    }

    /**
     * Forwards the player callbacks this container needs: onReadyToPlay, onPlayComplete and
     * onBufferingUpdate; the rest are left empty.
     */
    inner class LoadingListener : LPRTMPPlayerListener() {
        override fun onReadyToPlay(mediaId: String) {
            // Loading is hidden before the warm-up controls are set up for the ready media.
            hideLoading()
            this@VideoContainer.onReadyToPlay(mediaId)
        }

        override fun onPlayComplete(mediaId: String?) {
            this@VideoContainer.onPlayComplete(mediaId)
        }

        override fun onBufferingUpdate(mediaId: String?, percent: Int) {
            // The mediaId is dropped, so buffering from any stream on the player updates this
            // container's bar whenever the current model is warm-up.
            this@VideoContainer.onBufferingUpdate(percent)
        }

        override fun onPlayVideoSuccess(mediaId: String) {}
        override fun onPlayAudioSuccess(mediaId: String) {}
        override fun onPlayClose(mediaId: String) {}
        override fun onSeekComplete(mediaId: String?) {}
    }
}
