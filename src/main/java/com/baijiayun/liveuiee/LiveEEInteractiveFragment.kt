/*
 * Sets up the interactive tab panel. Before the base setup runs, it puts a "ppt" tab first unless
 * the room is LIVE_WALL, and it may append "graphic_live". It supplies its own fragments for some
 * tags, and while full screen is on it locks the pager on page 0 with the tabs hidden.
 */
package com.baijiayun.liveuiee

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.liveshow.ui.chat.ChatPadFragment
import com.baijiayun.liveuibase.panel.InteractiveFragment
import com.baijiayun.liveuibase.speaklist.Switchable

class LiveEEInteractiveFragment: InteractiveFragment() {

    companion object {
        fun newInstance(): LiveEEInteractiveFragment {
            return LiveEEInteractiveFragment()
        }
    }

    private var currentItem = 0

    /**
     * Lazy, so the same instance is added in initView and removed in onDestroyView. Example: on
     * page 2, entering full screen saves 2 and shows page 0; leaving full screen returns to page
     * 2.
     */
    private val switch2FullScreenObserver by lazy {
        Observer<Pair<Boolean, Switchable>> {
            if (it != null) {
                viewPager.setCanScroll(!it.first)
                tabLayout.visibility = if (it.first) View.GONE else View.VISIBLE
                if (it.first) {
                    currentItem = viewPager.currentItem
                    if (currentItem != 0) {
                        viewPager.currentItem = 0
                    }
                } else if (viewPager.currentItem != currentItem) {
                    viewPager.currentItem = currentItem
                }
            }
        }
    }

    override fun initView() {
        //其他模板，没有文档页，先添加文档页
        if (routerViewModel.liveRoom.templateType != LPConstants.TemplateType.LIVE_WALL) {
            // Index 0 makes the document page the first tab.
            liveFeatureTabs.add(0, "ppt")
        }

        //添加图文直播页，不是图文直播暂时不开放
        if (routerViewModel.liveRoom.partnerConfig.industryType == 1
            && routerViewModel.liveRoom.liveEEVM.graphicConfig.status == 1) {
            liveFeatureTabs.add("graphic_live")
        }

        super.initView()

        if (liveFeatureTabs.size >= 1) {
            // Publishes the first tab together with its index; this is skipped when the list is
            // empty.
            routerViewModel.interactiveIndex.value = 0 to liveFeatureTabs[0]
        }

        tabLayout.layoutParams.height = resources.getDimension(R.dimen.live_ee_interactive_tab_item_height).toInt()

        viewPager.offscreenPageLimit = 2 //直播页配置了两个预加载

        // observeForever is not tied to the view lifecycle, so the observer must be removed in
        // onDestroyView.
        routerViewModel.switch2FullScreen.observeForever(switch2FullScreenObserver)
    }

    override fun getFragmentByTag(tag: String): Fragment? {
        return when {
            tag == "ppt" -> LiveEEPPTFragment.newInstance()
            tag == "chat" && isCurrentStudentOrVisitor()
                    && routerViewModel.liveRoom.partnerConfig.distinguishChatIdentity -> {
                ChatPadFragment.newInstance(false)
            }
            else -> super.getFragmentByTag(tag)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        routerViewModel.switch2FullScreen.removeObserver(switch2FullScreenObserver)
    }
}
