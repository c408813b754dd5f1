/*
 * Fills the interactive pager with one page per key in liveFeatureTabs, a list that starts with
 * just "chat". init finds the pager and tab strip and then calls initView, which subclasses may
 * override. The default adapter asks getFragmentByTag for each key's page and names each tab from
 * the key. Subclasses change which keys exist and which page each key opens.
 */
package com.baijiayun.liveuibase.panel

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveshow.ui.chat.ChatPadFragment
import com.baijiayun.liveuibase.widgets.ControllableViewPager
import com.google.android.material.tabs.TabLayout

/**
 * The room's interactive area: a tab strip over a pager, one page for each tab of liveFeatureTabs. The tab in use is
 * published as routerViewModel.interactiveIndex.
 */
open class InteractiveFragment : BasePadFragment() {

    /**
     * Keys, not titles: getCount reads this list, and getPageTitle maps the known keys to strings
     * and shows any other key as it is.
     */
    protected val liveFeatureTabs = mutableListOf("chat")
    protected lateinit var viewPager: ControllableViewPager
    protected lateinit var tabLayout: TabLayout

    override fun getLayoutId() = R.layout.bjy_base_fragment_interactive

    override fun init(view: View) {
        viewPager = view.findViewById(R.id.bjy_base_interactive_pager)
        tabLayout = view.findViewById(R.id.bjy_base_interactive_tabs)
        initView()
    }

    protected open fun initView() {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed; the others
        // are held at most at STARTED.
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = liveFeatureTabs.size

            // A tab without a page of its own shows an empty page.
            override fun getItem(position: Int) = getFragmentByTag(liveFeatureTabs[position]) ?: Fragment()

            override fun getPageTitle(position: Int): CharSequence = when (liveFeatureTabs[position]) {
                "ppt" -> getString(R.string.bjy_base_tab_ppt)
                "chat" -> getString(R.string.bjy_base_tab_chat)
                "graphic_live" -> getString(R.string.bjy_base_tab_graphic_live)
                else -> liveFeatureTabs[position]
            }
        }
        // Builds one tab per page, titled by the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager)
        // Added after the adapter is set, so nothing is published for the first page until the
        // selected page changes.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Published as a pair of position and key, e.g. (0, "chat") with the default list.
                routerViewModel.interactiveIndex.value = position to liveFeatureTabs[position]
            }
        })
    }

    /**
     * Called when the adapter first creates the page for a key, and returns a new fragment on each
     * call.
     */
    protected open fun getFragmentByTag(tag: String): Fragment? = when (tag) {
        "chat" -> ChatPadFragment.newInstance(true)
        else -> null
    }

    protected fun isCurrentStudentOrVisitor() = !routerViewModel.liveRoom.isTeacherOrAssistant
}
