/*
 * Drives the live show's main video area: it keeps an ordered list of VideoContainer views, sorts
 * it and places it in a VideoLayer, and shows a tip text and empty icon when there is nothing to
 * show. Setup runs in two stages. init shows the placeholder, then initSuccess runs once
 * actionNavigateToMain emits true and registers the LiveData observers and speak-queue Rx streams.
 * Those handlers change videoList through notifyRemoteVideo, startLocalVideo and stopLocalVideo,
 * and each of these ends in layoutVideoView. The camera and mic flags live on the shared router
 * view model, and onStop/onResume pause and resume the local camera through isAttached.
 */
package com.baijiayun.liveshow.ui.mainvideopanel

import android.Manifest
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.glide.Glide
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.imodels.IMediaModel
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.base.LiveShowBaseFragment
import com.baijiayun.liveshow.ui.getMediaUserCount
import com.baijiayun.liveshow.ui.isPPTMode
import com.baijiayun.liveuibase.utils.PermissionTipBuilderFactory
import com.baijiayun.liveuibase.utils.isAdmin
import com.baijiayun.liveuibase.utils.shouldRequestBluetoothConnectPermission
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class MainVideoFragment : LiveShowBaseFragment() {

    companion object {
        fun newInstance(): MainVideoFragment {
            return MainVideoFragment()
        }
    }

    /**
     * Empty when the room has no custom decoration or no background, and empty means no background
     * is loaded and the empty-holder icon stays in use.
     */
    private val bgImg: String
        get() = liveShowRouterViewModel.liveRoom.roomInfo.customDecorate?.bgImg ?: ""

    override fun init(view: View) {
        super.init(view)
        // Clearing first keeps a repeated init from stacking a second placeholder layout in the
        // container.
        view.findViewById<FrameLayout>(R.id.placeHolderContainer).removeAllViews()
        view.findViewById<FrameLayout>(R.id.placeHolderContainer).addView(
            View.inflate(context, R.layout.bjy_show_layout_placeholder, null)
        )
        view.findViewById<TextView>(R.id.tvTip).text = getString(R.string.bjy_base_live_not_start)
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_show_main_video
    }

    /**
     * Fragment-level list, so it survives view recreation; its order is exactly the order
     * layoutVideoView adds children to the layer, and sortVideoView rewrites that order on every
     * layout.
     */
    private val videoList: MutableList<VideoContainer> = mutableListOf()

    override fun observeActions() {

        // observeForever is not tied to the fragment lifecycle, so onDestroyView must remove this
        // same observer instance.
        liveShowRouterViewModel.actionNavigateToMain.observeForever(navigateToMainObserver)

    }

    /**
     * Lazy gives one stable Observer instance, which the removeObserver call in onDestroyView
     * needs in order to match the registered one.
     */
    private val navigateToMainObserver by lazy {
        Observer<Boolean?> {
            // Null and false are ignored; initSuccess runs once per true emission.
            if (it == true) {
                initSuccess()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        liveShowRouterViewModel.actionNavigateToMain.removeObserver(navigateToMainObserver)
        // The containers outlive the view; they leave its layer so that the next view's layer can take them.
        requireView().findViewById<VideoLayer>(R.id.videoLayer).removeAllViews()
    }

    private fun initSuccess() {

        if (isPPTMode(liveShowRouterViewModel)) {
            (requireView().findViewById<TextView>(R.id.tvTip).layoutParams as ConstraintLayout.LayoutParams).apply {
                // Dropping the constraint to a sibling and pinning to the parent's bottom with no
                // top margin re-anchors the tip for PPT mode.
                bottomToTop = ConstraintLayout.LayoutParams.UNSET
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                topMargin = 0
            }
        }

        // With a background image, the image replaces the empty-holder icon; without one the icon
        // stays and is restyled below.
        if (!TextUtils.isEmpty(bgImg)) {
            Glide.with(requireView().findViewById<AppCompatImageView>(R.id.ivBg).context).load(bgImg)
                .into(requireView().findViewById<ImageView>(R.id.ivBg))
            requireView().findViewById<AppCompatImageView>(R.id.ivEmptyHolderIcon).visibility = View.GONE
        }

        // The icon drawable depends on whether isAdmin holds for the current room.
        requireView().findViewById<AppCompatImageView>(R.id.ivEmptyHolderIcon)
            .setImageDrawable(
                ContextCompat.getDrawable(
                    contextReference,
                    if (isAdmin(liveShowRouterViewModel.liveRoom)) R.drawable.bjls_ic_video_leave else R.drawable.bjls_ic_video_leave_stu
                )
            )

        liveShowRouterViewModel.isClassStarted.observe(this, Observer {
            if (it == true) {
                // Only a teacher starts its own capture when class begins; other roles start it
                // through speak responses, presenter changes or media control.
                if (liveShowRouterViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Teacher) {
                    startLocalVideo()
                }
                setPlaceholderVisibility(true)
                requireView().findViewById<TextView>(R.id.tvTip).text =
                    if (liveShowRouterViewModel.teacherIn.value?.first != true && liveShowRouterViewModel.liveRoom.currentUser.type != LPConstants.LPUserType.Assistant) {
                        getString(R.string.bjy_show_anchor_not_live)
                    } else {
                        getString(R.string.bjy_show_anchor_camera_close)
                    }
            } else {
                // Class not started: stopLocalVideo also drops the local container and relays out.
                stopLocalVideo()
                requireView().findViewById<TextView>(R.id.tvTip).text =
                    getString(R.string.bjy_base_live_not_start)
                // Only students get the tip (and, with no background image, the icon) forced
                // visible again here.
                if (liveShowRouterViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Student) {
                    requireView().findViewById<TextView>(R.id.tvTip).visibility =
                        View.VISIBLE
                    if (TextUtils.isEmpty(bgImg)) {
                        requireView().findViewById<AppCompatImageView>(R.id.ivEmptyHolderIcon).visibility =
                            View.VISIBLE
                    }
                }
            }
        })

        liveShowRouterViewModel.classEnd.observe(this, Observer {
            // Any non-null value switches the tip to the ended text.
            if (it != null) {
                requireView().findViewById<TextView>(R.id.tvTip).text =
                    getString(R.string.bjy_base_live_end)
            }
        })

        // Same tip rule as class start, using the new teacherIn pair's first value, but it never
        // starts capture.
        liveShowRouterViewModel.teacherIn.observe(this, Observer {
            if (liveShowRouterViewModel.isClassStarted.value == true) {
                setPlaceholderVisibility(true)
                requireView().findViewById<TextView>(R.id.tvTip).text =
                    if (it?.first != true && liveShowRouterViewModel.liveRoom.currentUser.type != LPConstants.LPUserType.Assistant) {
                        getString(R.string.bjy_show_anchor_not_live)
                    } else {
                        getString(R.string.bjy_show_anchor_camera_close)
                    }
            } else {
                requireView().findViewById<TextView>(R.id.tvTip).text =
                    getString(R.string.bjy_base_live_not_start)
                if (liveShowRouterViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Student) {
                    requireView().findViewById<TextView>(R.id.tvTip).visibility =
                        View.VISIBLE
                    if (TextUtils.isEmpty(bgImg)) {
                        requireView().findViewById<AppCompatImageView>(R.id.ivEmptyHolderIcon).visibility =
                            View.VISIBLE
                    }
                }
            }
        })

        // throttleLast emits only the latest presenter id in each 500 ms window, so rapid
        // presenter switches collapse into one update; the mix template request runs before the
        // subscriber body.
        liveShowRouterViewModel.liveRoom.speakQueueVM
            .observableOfPresenterChange
            .throttleLast(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                requestMixTemplateWhenPresenter(it)
            }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                // When this user becomes presenter with both camera and mic off, both flags are
                // forced on and capture starts; any other presenter change only relayouts so
                // sortVideoView can move the new presenter to the front.
                if (liveShowRouterViewModel.liveRoom.currentUser.userId == it
                    && !liveShowRouterViewModel.isVideoOn
                    && !liveShowRouterViewModel.isAudioOn
                ) {
                    liveShowRouterViewModel.isVideoOn = true
                    liveShowRouterViewModel.isAudioOn = true
                    startLocalVideo()
                    liveShowRouterViewModel.settingCameraAndMicStatus.value = Unit
                } else {
                    layoutVideoView()
                }
            }

        // Each active-user snapshot re-requests the mix template for the current presenter,
        // resyncs this user's flags, then pushes every entry through notifyRemoteVideo, which
        // relayouts once per entry.
        liveShowRouterViewModel.liveRoom.speakQueueVM
            .observableOfActiveUsers
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                requestMixTemplateWhenPresenter(liveShowRouterViewModel.liveRoom.presenterUser?.userId)
            }
            .map {
                // Defaults depend on role: a student missing from the list ends with both flags
                // false, a teacher missing from it ends with both true; the user's own entry
                // overrides either default.
                liveShowRouterViewModel.isVideoOn = liveShowRouterViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Teacher
                liveShowRouterViewModel.isAudioOn = liveShowRouterViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Teacher
                for (model in it) {
                    if (model.user != null && model.user.userId == liveShowRouterViewModel.liveRoom.currentUser.userId) {
                        liveShowRouterViewModel.isVideoOn = model.isVideoOn
                        liveShowRouterViewModel.isAudioOn = model.isAudioOn
                        break
                    }
                }
                return@map it
            }
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                for (mediaModel in it) {
                    notifyRemoteVideo(mediaModel)
                }
            }

        // Single publish changes go through the same path as each entry of the active-user
        // snapshot.
        liveShowRouterViewModel.liveRoom.speakQueueVM
            .observableOfMediaPublish
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                notifyRemoteVideo(it)
            }

        liveShowRouterViewModel.liveRoom.speakQueueVM
            .observableOfMixModeMediaPublish
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                // Assistants refresh the teacher speak button on every mix-mode publish.
                if (liveShowRouterViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Assistant) {
                    liveShowRouterViewModel.updateTeacherSpeakButton.value = Unit
                }
                // With exactly one container and no warm-up, its current media model is handed to
                // it again.
                if (videoList.size == 1 && !enableWarmingUp()) {
                    videoList[0].mediaModel?.let {
                        videoList[0].setMediaModelAndPlay(it)
                    }
                }
                // Multistage means mix mode on, more than one media user and the "3x3" template;
                // for example mix on with two users and "3x3" gives true, while any other template
                // gives false.
                var isMixStreamMultiStage = routerViewModel.liveRoom.speakQueueVM.isMixModeOn && getMediaUserCount(routerViewModel.liveRoom) > 1
                        && "3x3" == routerViewModel.liveRoom.speakQueueVM.mixTemplate

                // Compared with the value stored by the last layout, so this handler relayouts
                // only when the multistage state flips.
                if (isMixStreamMultiStage != this.isMixStreamMultiStage) {
                    layoutVideoView()
                }

            }

        liveShowRouterViewModel.liveRoom.speakQueueVM
            .observableOfSpeakResponse
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                // Only responses about this user change speak state: agreed sets status 2 and
                // starts capture, refused sets 0; the speak button refreshes for every response.
                if (it.user.userId == liveShowRouterViewModel.liveRoom.currentUser.userId) {
                    if (it.isApplyAgreed) {
                        liveShowRouterViewModel.speakMessage.value =
                            contextReference.getString(R.string.bjy_show_speak_apply_speaking)
                        liveShowRouterViewModel.speakStatus.value = 2
                        startLocalVideo()
                    } else {
                        liveShowRouterViewModel.speakMessage.value =
                            contextReference.getString(R.string.bjy_show_speak_apply_refuse)
                        liveShowRouterViewModel.speakStatus.value = 0
                    }
                }
                liveShowRouterViewModel.updateTeacherSpeakButton.value = Unit
            }

        liveShowRouterViewModel.liveRoom.speakQueueVM
            .observableOfMediaControl
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                // Media control for this user overwrites both flags; both off removes the local
                // container, otherwise the switched-off track is detached before capture is
                // started again.
                if (it.user.userId == liveShowRouterViewModel.liveRoom.currentUser.userId) {
                    liveShowRouterViewModel.isVideoOn = it.isVideoOn
                    liveShowRouterViewModel.isAudioOn = it.isAudioOn
                    if (!it.isAudioOn && !it.isVideoOn) {
                        stopLocalVideo()
                    } else {
                        val recorder = liveShowRouterViewModel.liveRoom.recorder
                        if (!liveShowRouterViewModel.isVideoOn) {
                            recorder.detachVideo()
                        }
                        if (!liveShowRouterViewModel.isAudioOn) {
                            recorder.detachAudio()
                        }
                        startLocalVideo()
                    }
                    liveShowRouterViewModel.settingCameraAndMicStatus.value = Unit
                }
            }

        liveShowRouterViewModel.notifyLocalVideoChanged.observe(this, Observer {
            // Null is ignored; true starts and false stops local capture.
            if (it != null) {
                if (it) {
                    startLocalVideo()
                } else {
                    stopLocalVideo()
                }
            }
        })
    }

    private fun requestMixTemplateWhenPresenter(presenterId: String?) {
        liveShowRouterViewModel.liveRoom.run {
            // Only the presenter requests a template, passing its own id as both ids with the
            // partner's default mix template.
            if (currentUser.userId == presenterId) {
                speakQueueVM.requestMixTemplate(
                    presenterId,
                    presenterId,
                    currentUser,
                    partnerConfig.liveDefaultMixTemplate
                )
            }
        }
    }

    /**
     * Written in onStop, read in onResume: whether the local container had video attached when the
     * fragment stopped.
     */
    private var isAttached: Boolean = false

    /**
     * Last multistage state computed by layoutVideoView; the mix-publish handler compares against
     * it.
     */
    private var isMixStreamMultiStage: Boolean = false

    private fun enableWarmingUp(): Boolean {
        // Warm-up counts only while the class has not started.
        return liveShowRouterViewModel.liveRoom.speakQueueVM.enableWarmingUpVideo() && !liveShowRouterViewModel.liveRoom.isClassStarted
    }

    private fun notifyRemoteVideo(mediaModel: IMediaModel) {

        // In mix mode only a media id of "-1" with video on earns a container; otherwise audio,
        // video, keep-alive or being presenter is enough, so a user with only audio on still gets
        // one.
        var isHasVideo = if (routerViewModel.liveRoom.speakQueueVM.isMixModeOn) {
            "-1" == mediaModel.mediaId && mediaModel.isVideoOn
        } else {
            (mediaModel.isAudioOn
                    || mediaModel.isVideoOn
                    || mediaModel.isKeepAlive
                    || routerViewModel.liveRoom.speakQueueVM.isPresenterUser(mediaModel.user))
        }
        var videoUser = findVideoContainer(mediaModel.user.userId)
        if (videoUser == null) {
            // New containers are created only for media that should show; an existing one gets the
            // new model before it may be dropped from the list.
            if (isHasVideo) {
                videoUser = VideoContainer(contextReference, liveShowRouterViewModel)
                videoUser.setMediaModelAndPlay(mediaModel)
                videoList.add(videoUser)
            } else {
                // A mix-mode "-1" stream without video closes its playback and, if audio is on,
                // plays audio only.
                if (routerViewModel.liveRoom.speakQueueVM.isMixModeOn && "-1" == mediaModel.mediaId) {
                    routerViewModel.liveRoom.player.playAVClose(mediaModel.mediaId)
                    if (mediaModel.isAudioOn) {
                        routerViewModel.liveRoom.player.playAudio(mediaModel.mediaId)
                    }
                }
            }
        } else {
            videoUser.setMediaModelAndPlay(mediaModel)
            if (!isHasVideo) {
                videoList.remove(videoUser)
            }
        }

        // During warm-up only warming-up video triggers a relayout; other models just update the
        // list.
        if (!enableWarmingUp() || mediaModel.isWarmingUpVideo) {
            layoutVideoView()
        }

        liveShowRouterViewModel.updateTeacherSpeakButton.value = Unit

    }

    /**
     * Tip and icon always switch together here.
     */
    private fun setPlaceholderVisibility(show: Boolean) {
        requireView().findViewById<TextView>(R.id.tvTip).visibility =
            if (show) View.VISIBLE else View.GONE
        requireView().findViewById<AppCompatImageView>(R.id.ivEmptyHolderIcon).visibility =
            if (show) View.VISIBLE else View.GONE
    }

    private fun layoutVideoView() {
        // With no view (e.g. on the back stack) only the list is kept; the next view's setup lays it out.
        view ?: return
        sortVideoView()
        requireView().findViewById<VideoLayer>(R.id.videoLayer).removeAllViews()
        // Empty list: the layer stays cleared and the icon shows.
        if (videoList.isEmpty()) {
            requireView().findViewById<AppCompatImageView>(R.id.ivEmptyHolderIcon).visibility =
                View.VISIBLE
            return
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.ivEmptyHolderIcon).visibility =
                View.GONE
        }
        isMixStreamMultiStage = routerViewModel.liveRoom.speakQueueVM.isMixModeOn && getMediaUserCount(routerViewModel.liveRoom) > 1
                && "3x3" == routerViewModel.liveRoom.speakQueueVM.mixTemplate
        val layoutParams =
            if (isMixStreamMultiStage || (videoList.size > 1 && !routerViewModel.liveRoom.speakQueueVM.isMixModeOn)) {
                ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0).apply {
                    // A view wider than 4:3 keeps full height; otherwise "H,4:3" derives height
                    // from width, e.g. 1080x1920 gives 1080*3/4 = 810. An unmeasured view with
                    // height 0 divides to infinity (full height) or NaN for 0/0 (4:3 ratio).
                    dimensionRatio = if (requireView().measuredWidth * 1.0 / requireView().measuredHeight > (4.0 / 3.0)) {
                        height = ConstraintLayout.LayoutParams.MATCH_PARENT
                        null
                    } else {
                        "H,4:3"
                    }
                }.also {
                    setPlaceholderVisibility(false)
                }
            } else {
                ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
            }

        requireView().findViewById<VideoLayer>(R.id.videoLayer).layoutParams = layoutParams
        for (i in videoList.indices) {
            // Names show only when two or more containers share the layer.
            videoList[i].showUserName(videoList.size >= 2)
            requireView().findViewById<VideoLayer>(R.id.videoLayer).addView(videoList[i])
        }
    }


    /**
     * Final order puts a distinct presenter first, then the teacher, then the local container,
     * then the rest. Example: [O, P, T, L] becomes [T, O, P, L], then [T, L, O, P], then [P, T, L,
     * O].
     */
    private fun sortVideoView() {
        if (videoList.isEmpty())
            return
        var teacherVideoUser: VideoContainer? = null
        var localVideoUser: VideoContainer? = null
        var presenterUserContainer: VideoContainer? = null
        for (container in videoList) {
            // The local container is never taken as the teacher because of the else-if; with
            // several matches the last one wins.
            if (container.isLocalVideo) {
                localVideoUser = container
            } else if ((liveShowRouterViewModel.liveRoom.teacherUser?.userId
                    ?: "") == (container.mediaModel?.user?.userId ?: "")
            ) {
                teacherVideoUser = container
            }
            liveShowRouterViewModel.liveRoom.presenterUser?.let {
                // The local container is the presenter only when the current user is the
                // presenter.
                if (container.isLocalVideo) {
                    if (it.userId == liveShowRouterViewModel.liveRoom.currentUser.userId)
                        presenterUserContainer = container
                } else if (container.mediaModel?.user?.userId == it.userId) {
                    presenterUserContainer = container
                }
            }

        }
        teacherVideoUser?.let {
            videoList.remove(it)
            videoList.add(0, it)
        }
        localVideoUser?.let {
            videoList.remove(it)
            // Index 1 is valid because the teacher, distinct from local, already sits at index 0;
            // a local presenter goes to the front instead.
            if (teacherVideoUser != null && it != presenterUserContainer) {
                videoList.add(1, it)
            } else {
                videoList.add(0, it)
            }
        }
        presenterUserContainer?.let {
            // Teacher or local presenters are already placed by the steps above.
            if (it == teacherVideoUser || it == localVideoUser)
                return@let
            videoList.remove(it)
            videoList.add(0, it)
        }
    }

    /**
     * Returns the first container whose media user matches; the local container, with no media
     * model, never matches.
     */
    private fun findVideoContainer(userId: String): VideoContainer? {
        if (videoList.isEmpty())
            return null
        else {
            videoList.forEach {
                if (userId == it.mediaModel?.user?.userId) {
                    return it
                }
            }
            return null
        }
    }

    private fun startLocalVideo() {
        // Needs a context and a started class; otherwise nothing changes, not even the list.
        context ?: return
        if (!routerViewModel.liveRoom.isClassStarted) return
        // Adds at most one local container, before permissions resolve.
        if (getLocalVideo() == null) {
            videoList.add(VideoContainer(contextReference, liveShowRouterViewModel))
        }
        // Permissions follow the flags, and Bluetooth is appended when required; for example audio
        // only plus Bluetooth gives RECORD_AUDIO then BLUETOOTH_CONNECT, and the tip view uses the
        // first entry.
        var permissionArray = arrayOf<String>()
        if (liveShowRouterViewModel.isAudioOn && liveShowRouterViewModel.isVideoOn) {
            permissionArray = arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            )
        } else if (liveShowRouterViewModel.isAudioOn) {
            permissionArray = arrayOf(
                Manifest.permission.RECORD_AUDIO
            )
        } else if (liveShowRouterViewModel.isVideoOn) {
            permissionArray = arrayOf(
                Manifest.permission.CAMERA
            )
        }

        if (shouldRequestBluetoothConnectPermission(
                context!!,
                liveShowRouterViewModel.liveRoom.roomInfo.webRTCType
            )
        ) {
            permissionArray = permissionArray.plus(Manifest.permission.BLUETOOTH_CONNECT)
        }

        // An empty array means no request and no start, and the added container waits for a later
        // layout.
        if (!permissionArray.isEmpty()) {
            AppPermissions.newPermissions(activity)
                .request(
                    PermissionTipBuilderFactory.createPermissionTipsView(context!!, permissionArray[0]),
                    *permissionArray
                )
                .`as`(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                .subscribe {
                    // All granted starts with the requested flags; otherwise whatever camera or
                    // mic grant exists drives the start, not the flags, and with neither granted
                    // only a toast shows.
                    if (it) {
                        getLocalVideo()?.startLocalAVideo(
                            liveShowRouterViewModel.isVideoOn,
                            liveShowRouterViewModel.isAudioOn
                        )
                        layoutVideoView()
                    } else {
                        val permissions = AppPermissions.newPermissions(activity)
                        if (permissions.isGranted(Manifest.permission.CAMERA)
                            || permissions.isGranted(Manifest.permission.RECORD_AUDIO)
                        ) {
                            getLocalVideo()?.startLocalAVideo(
                                permissions.isGranted(Manifest.permission.CAMERA),
                                permissions.isGranted(Manifest.permission.RECORD_AUDIO)
                            )
                            layoutVideoView()
                        } else {
                            val message =
                                context?.resources?.getString(R.string.live_no_camera_mic_permission)
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                        }
                    }
                }
        }
    }

    private fun stopLocalVideo() {
        // Resets speak status, stops capture, then drops the container so the next layout no
        // longer shows it.
        liveShowRouterViewModel.speakStatus.value = 0
        getLocalVideo()?.stopLocalAVideo()
        getLocalVideo()?.let {
            videoList.remove(it)
        }
        layoutVideoView()
    }

    private fun getLocalVideo(): VideoContainer? {
        // Returns the first container flagged local.
        for (userVideo in videoList) if (userVideo.isLocalVideo) {
            return userVideo
        }
        return null
    }


    override fun onResume() {
        super.onResume()
        // Capture restarts only if video was attached at the last onStop.
        if (isAttached) {
            startLocalVideo()
        }
    }

    override fun onStop() {
        super.onStop()
        // A finishing activity skips this bookkeeping entirely.
        if (activity?.isFinishing == true) return
        // Only the camera of the local container is stopped; the container itself stays in
        // videoList.
        isAttached = (getLocalVideo() != null) && getLocalVideo()!!.isVideoAttached
        getLocalVideo()?.stopLocalVideo()
    }

}
