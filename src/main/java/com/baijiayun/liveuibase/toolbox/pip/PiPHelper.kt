/*
 * Moves a video view out of the activity's layout into a floating overlay window when the activity
 * stops, and puts it back at its saved index with its saved layout params when the activity
 * resumes. The host calls onStop, with or without a view, to request the window, onResume to
 * restore, onActivityResult after the permission screen, and onDestroy to release the window,
 * dialog and timer. On Android M and later, a missing overlay permission leads through a dialog to
 * the system settings instead of showing the window. The shared isInPiP LiveData guards min and
 * max so each acts once per transition, and also gates a one-second timer that hides the buttons
 * after idle time.
 */
package com.baijiayun.liveuibase.toolbox.pip

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.kt.removeViewFromParent
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.LiveSDK
import com.baijiayun.livecore.wrapper.impl.LPVideoView
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.databinding.BjyBaseLayoutPipBinding
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.FloatingView
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class PiPHelper(
        private val activity: AppCompatActivity,
        private val routerViewModel: RouterViewModel,
) {

    companion object {
        const val TAG = "PiPHelper"
        /**
         * Idle seconds before the close and back buttons hide; compared with noTouchTime, which
         * the timer raises by one per second.
         */
        const val AUTO_HIDE_TIME = 6L
        /**
         * Matched in onActivityResult to recognise the return from the overlay settings screen.
         */
        const val OVERLAY_PERMISSION_REQ_CODE = 66
    }

    private val floatingView: FloatingView = View.inflate(activity, R.layout.bjy_base_layout_pip, null).let { view ->
        FloatingView(
                activity.applicationContext,
                view
        ).apply {
            background = DrawableBuilder()
                    .solidColor(ContextCompat.getColor(activity, R.color.base_half_black))
                    .cornerRadius(10.dp).build()
            DisplayUtils.setRoundCorner(this, 10f.dp)
            // binding is set here, inside the floatingView initializer, which runs before the init
            // block that reads it; lateinit binding has no initializer of its own, so this value
            // is kept.
            this@PiPHelper.binding = BjyBaseLayoutPipBinding.bind(view)
        }
    }
    private lateinit var binding: BjyBaseLayoutPipBinding
    private val mmkv by lazy { MMKV.defaultMMKV() }
    private var disposeOfAutoHide: Disposable? = null
    private var dialog: AlertDialog? = null
    private val activityManager: ActivityManager by lazy { activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager }

    private var videoView: View? = null

    private var isOpenSetting: Boolean = false
    private var noTouchTime: Int = 0
    private var isClearScreen = false

    init {
        binding.closeIv.setOnClickListener {
            // Unless background audio is on, closing the window also closes playback of "-1"
            // before the view goes back to the activity.
            if (!LiveSDK.isAudioBackOpen) {//关闭视频
                routerViewModel.liveRoom.player.playAVClose("-1")
            }
            onResume()
        }

        binding.backIv.setOnClickListener {
            // Brings the activity's task forward through both ActivityManager and the matching
            // AppTask, then restores the view via onResume.
            activityManager.moveTaskToFront(activity.taskId, 1)
            activityManager.appTasks.find { appTask -> appTask.taskInfo.id == activity.taskId }
                    ?.moveToFront()
            onResume()
        }

        // The filter counts ticks only while in PiP, but noTouchTime is not reset on leaving PiP,
        // only on touch. Example: six ticks without a touch reach AUTO_HIDE_TIME and hide both
        // buttons.
        disposeOfAutoHide = Observable.interval(1, TimeUnit.SECONDS)
                .filter {
                    routerViewModel.isInPiP().value == true
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    noTouchTime += 1
                    if (!isClearScreen && noTouchTime >= AUTO_HIDE_TIME) {
                        clearScreen(true)
                    }
                }

        // Any touch shows the buttons and restarts the idle count; returning false leaves the
        // event unconsumed.
        binding.root.setOnTouchListener { view, motionEvent ->
            clearScreen(false)
            noTouchTime = 0
            false
        }
    }

    private fun clearScreen(clearScreen: Boolean) {
        isClearScreen = clearScreen
        if (clearScreen) {
            binding.closeIv.visibility = View.GONE
            binding.backIv.visibility = View.GONE
        } else {
            binding.closeIv.visibility = View.VISIBLE
            binding.backIv.visibility = View.VISIBLE
        }
    }

    private fun createDefaultView(): View {
        val lpVideoView = LPVideoView(activity)
        lpVideoView.setAspectRatio(LPConstants.LPAspectRatio.Fit)
        return lpVideoView.apply { DisplayUtils.setRoundCorner(this, 10f.dp) }
    }

    private fun openOverlayDialog() {
        // While the settings screen is open the dialog is not shown again; onActivityResult clears
        // this flag.
        if (isOpenSetting) return

        // The dialog is built once and reused on later calls.
        if (dialog == null) dialog = AlertDialog.Builder(activity).apply {
            setTitle(activity.getString(R.string.bjy_base_floating_window_tip))
            setNegativeButton(activity.getString(R.string.bjy_base_open_later)) { dialog, _ ->
                dialog.dismiss()
                mmkv.encode("pip", false)
                isOpenSetting = false
            }
            setPositiveButton(activity.getString(R.string.bjy_base_open_now)) { dialog, _ ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(activity)) { // open the system setting for drawing over other apps
                        val settingIntent = Intent(
                                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + activity.packageName)
                        )
                        dialog.dismiss()
                        // If no activity can handle the settings intent, the settings screen is
                        // not opened and "pip" is stored as false.
                        if (settingIntent.resolveActivity(activity.packageManager) != null) {
                            isOpenSetting = true
                            activity.startActivityForResult(
                                    settingIntent,
                                    OVERLAY_PERMISSION_REQ_CODE
                            )
                        } else {
                            isOpenSetting = false
                            mmkv.encode("pip", false)
                        }
                    }
                }
            }
        }.create()
        dialog?.show()
    }

    /**
     * Below M, or with the permission already granted, the view is moved straight into the window;
     * otherwise only the dialog is shown and min is not called.
     */
    private fun requestDrawOverLays() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activity)) {
                openOverlayDialog()
                return
            }
        }
        min(videoView)
    }

    private fun showFloatingView() {
        if (!floatingView.isShown) {
            // The window is 224 by 126 dp, with x set to the shorter screen side minus 204 dp and
            // y at 0. Example: a shorter side of 1080 px with 204 dp equal to 612 px gives x =
            // 468.
            floatingView.show(224f.dp.toInt(), 126f.dp.toInt(), (Math.min(
                DisplayUtils.getScreenWidthPixels(
                    activity
                ),
                DisplayUtils.getScreenHeightPixels(activity)
            ) - 204f.dp.toInt()), 0)
        }
    }

    private fun min(view: View?) {
        // Returns if already in PiP, so a second stop does not move the view twice.
        if (routerViewModel.isInPiP().value == true || view == null) return

        routerViewModel.isInPiP().value = true
        // Index, parent and layout params are stored as view tags so max can reinsert the view
        // where it was.
        val parentView = if (view.parent is View) view.parent as ViewGroup else null
        parentView?.let { group: ViewGroup ->
            val indexOfChild = group.indexOfChild(
                    view
            )
            if (indexOfChild != -1) {
                view.setTag(R.id.pip_index_of_parent, indexOfChild)
                view.setTag(R.id.pip_parent, group)
                view.setTag(R.id.pip_child_params, view.layoutParams)
                group.removeView(view)
            }
        }

        // Clears whatever the window held from an earlier minimise.
        binding.videoContainer.removeAllViews()
        binding.videoContainer.addView(
                view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Checks the stored videoView, not the parameter; an LPVideoView gets playback of "-1"
        // closed and restarted into it after the move.
        if (this.videoView is LPVideoView) {
            routerViewModel.liveRoom.player.playAVClose("-1")
            videoView?.let {
                routerViewModel.liveRoom.player.playVideo(
                        "-1",
                        it as LPVideoView
                )
            }
        }
        showFloatingView()
    }

    private fun max(view: View?) {
        // Acts only while in PiP, mirroring the guard in min.
        if (!(routerViewModel.isInPiP().value == true) || view == null) return

        routerViewModel.isInPiP().value = false
        // Detaches the view from the floating window's container first.
        view.removeViewFromParent()
        val indexOfParent = view.getTag(R.id.pip_index_of_parent) as? Int
        val parent = view.getTag(R.id.pip_parent)
        val params = view.getTag(R.id.pip_child_params)
        // A view that had no parent when minimised, such as the default one, has no tags and stays
        // detached.
        if (parent is ViewGroup && indexOfParent != null && params is ViewGroup.LayoutParams) {
            parent.addView(view, indexOfParent, params)
        }
    }

    fun onResume() {
        if (floatingView.isShown) {
            floatingView.dismiss()
        }
        max(videoView)
    }

    /**
     * Remembers the given view so that onResume restores the same one.
     */
    fun onStop(view: View) {
        videoView = view
        requestDrawOverLays()
    }

    fun onStop() {
        // A default LPVideoView is created only when no view was stored yet.
        if (videoView == null) {
            videoView = createDefaultView()
        }
        requestDrawOverLays()
    }

    /**
     * Disposes the idle timer, so the buttons no longer auto-hide after this call.
     */
    fun onDestroy() {
        if (floatingView.isShown) {
            floatingView.dismiss()
        }
        dialog?.dismiss()
        disposeOfAutoHide?.dispose()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            // Clears the flag so the dialog can show again; a toast appears only if the permission
            // is still missing, and the view is not moved here.
            isOpenSetting = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(activity)) {
                    Toast.makeText(
                            activity,
                            activity.getString(R.string.bjy_base_floating_window_permission_toast),
                            Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
