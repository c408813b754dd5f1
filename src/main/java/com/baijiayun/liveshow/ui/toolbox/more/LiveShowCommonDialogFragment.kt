package com.baijiayun.liveshow.ui.toolbox.more

import android.os.Bundle
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.liveshow.ui.R

/**
 * A bottom dialog of the sell template: a title over the content that the subclass puts in fl_container.
 */
abstract class LiveShowCommonDialogFragment : BaseDialogFragment() {

    abstract fun getTitle(): String

    abstract fun initContent()

    override fun getLayoutId() = R.layout.bjy_show_fragment_common_dialog

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        `$`.id(R.id.dialog_title_tv).text(getTitle())
        initContent()
    }
}
