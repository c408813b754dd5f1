/*
 * Drives the room screen through the LiveShowRouterViewModel's action LiveData. enterRoom puts the
 * loading fragment in the top container and hands its launch listener to LiveSDK. A
 * navigate-to-main signal then removes that fragment and, the first time only, installs the video
 * and interactive fragments. Error, re-enter and dismiss signals swap or clear the top fragment.
 * The entered flag, set on the first arrival, picks the error text and keeps later arrivals from
 * rebuilding the panels. Full-screen switches move a Switchable's view between its place and a
 * covering container.
 */
package com.baijiayun.liveuiee

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.context.LPError
import com.baijiayun.livecore.LiveSDK
import com.baijiayun.livecore.models.LPJoinCodeEnterRoomModel
import com.baijiayun.livecore.models.LPSignEnterRoomModel
import com.baijiayun.liveshow.ui.base.LiveShowRouterViewModel
import com.baijiayun.liveshow.ui.error.ErrorPadFragment
import com.baijiayun.liveshow.ui.loading.LoadingPadFragment
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity
import com.baijiayun.liveuibase.error.ErrorFragmentModel
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.utils.removeSwitchableFromParent
import com.baijiayun.liveuibase.utils.switchTo
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

/**
 * The EE template's room: enters the room of the "code" or "sign" extra behind the loading screen, shows the error
 * screen when that fails, then puts the main video panel and the interactive tabs in their containers. The loading
 * and error screens are the sell template's, so the router view model is the one they share.
 */
class LiveEERoomActivity : LiveRoomBaseActivity() {

    /**
     * The activity-scoped provider returns this one instance for the activity's lifetime. onCreate
     * also registers the same object under RouterViewModel.
     */
    val routerViewModel: LiveShowRouterViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory { LiveShowRouterViewModel() })[LiveShowRouterViewModel::class.java]
    }
    private val errorModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory { ErrorFragmentModel() })[ErrorFragmentModel::class.java]
    }
    private var entered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bjy_ee_activity_live_room)
        // The room's fragments find it as their router view model.
        ViewModelProvider(this, BaseViewModelFactory { routerViewModel })[RouterViewModel::class.java]
        routerViewModel.isLiveEE = true
        // Only true enters the main view. A null or false value is ignored.
        routerViewModel.actionNavigateToMain.observe(this) { if (it == true) onRoomEntered() }
        routerViewModel.actionShowError.observe(this) { it?.let { error -> showError(error) } }
        // The current room is quit before enterRoom replaces liveRoom, so the old room is left
        // first.
        routerViewModel.actionReEnterRoom.observe(this) {
            routerViewModel.liveRoom.quitRoom()
            enterRoom()
        }
        routerViewModel.actionDismissError.observe(this) { removeTopFragment() }
        routerViewModel.switch2FullScreen.observe(this) { (fullScreen, item) -> switchFullScreen(fullScreen, item) }
        enterRoom()
    }

    private fun enterRoom() {
        // A new loading fragment is made on each entry, so a re-entry after an error gets a fresh
        // launch listener.
        val loading = LoadingPadFragment.newInstance()
        showTopFragment(loading)
        // A join code in the intent takes precedence. The sign extra is read only when there is no
        // code.
        val code = intent.getSerializableExtra("code") as LPJoinCodeEnterRoomModel?
        routerViewModel.liveRoom = if (code != null) {
            LiveSDK.enterRoom(this, code, loading.launchListener)
        } else {
            LiveSDK.enterRoom(this, intent.getSerializableExtra("sign") as LPSignEnterRoomModel, loading.launchListener)
        }
    }

    private fun onRoomEntered() {
        // The top fragment is removed on every arrival, including a repeated one, before the
        // once-only guard runs.
        removeTopFragment()
        // A later arrival, for example after a re-enter, keeps the panels that are already placed.
        if (entered) return
        entered = true
        // Set before the panels are created, from the room that has just finished entering.
        routerViewModel.isLiveWall = routerViewModel.liveRoom.templateType == LPConstants.TemplateType.LIVE_WALL
        // commitNow attaches both fragments synchronously, before this observer returns.
        supportFragmentManager.beginTransaction()
            .replace(R.id.ee_main_video_container, LiveEEMainVideoFragment.newInstance())
            .replace(R.id.ee_interactive_container, LiveEEInteractiveFragment.newInstance())
            .commitNow()
    }

    /**
     * An item in full screen covers the room; leaving full screen puts it back where its status says.
     */
    private fun switchFullScreen(fullScreen: Boolean, item: Switchable) {
        val container = findViewById<ViewGroup>(R.id.ee_full_screen_container)
        // Detaches the view from whichever parent holds it, whether the full-screen container or
        // its normal place.
        removeSwitchableFromParent(item)
        if (fullScreen) {
            container.addView(item.view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            container.visibility = View.VISIBLE
            return
        }
        container.visibility = View.GONE
        // After the container is hidden, switchTo uses the item's switchableStatus to decide where
        // the view goes back.
        item.switchTo(item.switchableStatus)
    }

    private fun showError(error: LPError) {
        // entered picks both the model's flag and the message: the in-room error text once the
        // room was entered, the entry error text before that.
        errorModel.init(error, entered, getString(if (entered) R.string.live_show_room_error else R.string.live_show_enter_error))
        showTopFragment(ErrorPadFragment())
    }

    private fun showTopFragment(fragment: Fragment) {
        // replace keeps at most one fragment in the top container. commitNow applies it before
        // enterRoom goes on to call LiveSDK.
        supportFragmentManager.beginTransaction().replace(R.id.ee_top_container, fragment).commitNow()
    }

    private fun removeTopFragment() {
        // When the top container is empty nothing happens, so a dismiss with no fragment shown
        // does nothing.
        supportFragmentManager.findFragmentById(R.id.ee_top_container)?.let {
            supportFragmentManager.beginTransaction().remove(it).commitNow()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Quits only when liveRoom was assigned, so an activity destroyed before enterRoom set it
        // skips the call.
        if (routerViewModel.isLiveRoomInitialized) routerViewModel.liveRoom.quitRoom()
    }
}
