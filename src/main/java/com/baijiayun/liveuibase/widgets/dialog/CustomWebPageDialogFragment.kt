/*
 * Shows a web page in a dialog without a title, placed by its arguments. onCreateView adds a web
 * view and loads the "url" argument. onStart converts the size and position fractions into window
 * pixels. Arguments must be set before the dialog shows, since requireArguments throws without
 * them. loadUrl stores the address in the arguments, when there are any, and loads it into the web
 * view if one exists, so an address set earlier is loaded once the view is created. The web view
 * is destroyed with the fragment's view, and the listener runs on every dismissal.
 */
package com.baijiayun.liveuibase.widgets.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.baijiayun.livebase.widgets.view.webview.BJWebViewImpl
import com.baijiayun.liveuibase.R

/**
 * A web page in a window over the room. Its arguments: "url", and its size ("width", "height")
 * and position ("x", "y") as parts of the screen. The listener hears when it closes.
 */
class CustomWebPageDialogFragment : DialogFragment() {
    private var listener: (() -> Unit)? = null
    private var webView: BJWebViewImpl? = null

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    /**
     * Storing the address in the arguments means a view created later loads this address, not the
     * older one.
     */
    fun loadUrl(url: String) {
        arguments?.putString("url", url)
        webView?.loadUrl(url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bjy_base_dialog_custom_webpage, container, false)
        view.findViewById<View>(R.id.custom_webpage_close).setOnClickListener { dismiss() }
        webView = BJWebViewImpl(requireContext()).also {
            it.webViewClient = BJWebViewImpl.BJWebViewClient()
            view.findViewById<FrameLayout>(R.id.custom_webpage_container).addView(it)
            it.loadUrl(requireArguments().getString("url"))
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        val args = requireArguments()
        val metrics = resources.displayMetrics
        dialog?.window?.let { window ->
            window.attributes = window.attributes.apply {
                gravity = Gravity.TOP or Gravity.START
                // Example: width 0.5 on a screen 1920 px wide gives 960 px, and x 0.25 gives 480
                // px from the left. A missing key reads as 0.
                width = (args.getFloat("width") * metrics.widthPixels).toInt()
                height = (args.getFloat("height") * metrics.heightPixels).toInt()
                x = (args.getFloat("x") * metrics.widthPixels).toInt()
                y = (args.getFloat("y") * metrics.heightPixels).toInt()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.invoke()
    }

    /**
     * The web view is destroyed and dropped here, so a later loadUrl only updates the arguments.
     */
    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }
}
