/*
 * Builds a themed dialog frame that subclasses fill in, with a toolbar holding a title and close
 * icon, a content container and a confirm button. onCreate inflates the shared layout and asks the
 * open and abstract hooks for backgrounds, colors, texts and content. It then dims the window and
 * passes the window params to setWindowParams before applying them. Pressing confirm asks
 * generateBackValue for a T and hands it, with the dialog, to the stored callback.
 */
package com.baijiayun.liveshow.ui.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.livebase.base.BaseDialog
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.databinding.BjyShowDialogLayoutBinding

/**
 * T is the type produced by generateBackValue. The action may be given here or replaced through
 * setConfirmCallback, and while it is null the confirm button does nothing.
 */
abstract class BaseLiveShowDialog<T>(
    context: Context,
    private var action: ((Dialog, T) -> Unit)? = null
) : BaseDialog(context, R.style.BJYBaseUIDialogFragmentStyle) {
    private var _binding: BjyShowDialogLayoutBinding? = null
    private val binding get() = _binding!! // 仅在onCreate到onStop之间有效

    open fun toolBarBackground(): Drawable {
        return DrawableBuilder().solidColor(Color.parseColor("#1AB0BEC5"))
            .cornerRadii(12.getDp(), 12.getDp(), 0, 0).build()
    }

    /**
     * 返回dialog内容View
     */
    abstract fun contentView(parent: ViewGroup): View

    open fun layoutBackground(): Drawable {
        return DrawableBuilder().solidColor(ContextCompat.getColor(context, R.color.bjy_show_window_bg_dark_color))
            .cornerRadius(12.getDp()).build()
    }

    /**
     * dialog标题
     * */
    abstract fun title(): String

    open fun titleTextColor(): Int {
        return ContextCompat.getColor(context, R.color.live_white)
    }

    /** 返回用户操作后的值
     * */
    abstract fun generateBackValue(): T

    open fun confirmButtonBg(): Drawable {
        return DrawableBuilder()
            .cornerRadius(4.getDp())
            .gradient(true)
            .gradientColors(
                ContextCompat.getColor(context, R.color.bjy_show_gift_send_button_start_color),
                ContextCompat.getColor(context, R.color.bjy_show_gift_send_button_end_color)
            )
            .linearGradient()
            .angle(270)
            .build()
    }

    open fun confirmButtonTextColor(): Int {
        return ContextCompat.getColor(context, R.color.live_white)
    }

    open fun confirmButtonText(): String = "确定"

    /**
     * 设置确认按钮文案
     * */
    fun setConfirmButtonText(text: String) {
        // Works only between onCreate and onStop. Called before onCreate it throws on the null
        // binding instead of keeping the text, and onCreate would then set the text from
        // confirmButtonText anyway.
        binding.confirmBt.text = text
    }

    /**
     * 设置确认按钮事件回调
     * */
    fun setConfirmCallback(callBack: (Dialog, T) -> Unit) {
        // The click listener reads action at click time, so a callback set after the dialog is
        // shown still applies.
        action = callBack
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = BjyShowDialogLayoutBinding.bind(
            LayoutInflater.from(context)
                .inflate(R.layout.bjy_show_dialog_layout, null)
        )
        setContentView(binding.root)
        binding.dialogContentRoot.background = layoutBackground()
        binding.toolbar.background = toolBarBackground()
        binding.toolbarTitleTv.text = title()
        binding.toolbarTitleTv.setTextColor(titleTextColor())
        binding.toolbarCloseIv.setOnClickListener { dismiss() }


        binding.confirmBt.text = confirmButtonText()
        binding.confirmBt.setTextColor(confirmButtonTextColor())
        binding.confirmBt.background = confirmButtonBg()
        binding.confirmBt.setOnClickListener {
            // The value is computed afresh on every click, and the dialog stays open unless the
            // callback dismisses it.
            action?.invoke(this, generateBackValue())
        }

        // The returned View is ignored here, so content appears only if the implementation
        // attaches it to the container it receives.
        contentView(binding.contentContainer)
        window?.let {
            val params: WindowManager.LayoutParams = it.attributes
            params.dimAmount = 0.5f
            params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            // This runs after the default dim settings, so a subclass can override them. Writing
            // the attributes back on the next line is what applies the edited params to the
            // window.
            setWindowParams(params)
            it.attributes = params
        }
    }

    /**
     * 由子类实现，设置窗口样式
     * */
    abstract fun setWindowParams(windowParams: WindowManager.LayoutParams)

    override fun onStop() {
        super.onStop()
        _binding = null
    }
}
