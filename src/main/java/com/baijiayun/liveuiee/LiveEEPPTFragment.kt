/*
 * Hosts the large screen. init first watches the router view model's switch2MaxScreen and puts
 * each pushed item into the container. Only if the view model holds no courseware view yet does it
 * build one, start it, attach the live room, publish it in pptViewData and switch it to the max
 * screen, in that order.
 */
package com.baijiayun.liveuiee

import android.view.View
import android.view.ViewGroup
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.utils.removeSwitchableFromParent

/**
 * The courseware tab: the large screen, which shows the courseware (LiveEEPPTView) or the item switched there in its
 * place.
 */
class LiveEEPPTFragment : BasePadFragment() {

    companion object {
        fun newInstance() = LiveEEPPTFragment()
    }

    override fun getLayoutId() = R.layout.bjy_ee_fragment_ppt

    override fun init(view: View) {
        val container = view.findViewById<ViewGroup>(R.id.bjy_ee_ppt_container)
        routerViewModel.switch2MaxScreen.observe(viewLifecycleOwner) {
            // A view can have only one parent, so the item leaves its old place before addView,
            // which would otherwise throw.
            removeSwitchableFromParent(it)
            container.addView(it.view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // The view model outlives a recreated fragment view, so this check stops a second
        // courseware view being built.
        if (routerViewModel.pptViewData.value == null) {
            val pptView = LiveEEPPTView(requireContext(), routerViewModel)
            pptView.start()
            pptView.attachLiveRoom(routerViewModel.liveRoom)
            routerViewModel.pptViewData.value = pptView
            pptView.switchToMaxScreen()
        }
    }
}
