/*
 * Dialog that asks for a custom cash amount and returns it as a Float through generateBackValue.
 * contentView inflates the layout, sets up the input for decimal numbers filtered by
 * MoneyValueFilter, and attaches customWatcher. On each text change, customWatcher moves the
 * prefix label's end margin to track the width of the typed text. onStop detaches the watcher and
 * clears both view references.
 */
package com.baijiayun.liveshow.ui.toolbox.reward.dialog

import android.app.Dialog
import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.widgets.SimpleTextWatcher
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.base.BaseLiveShowDialog
import com.baijiayun.liveshow.ui.toolbox.reward.MoneyValueFilter

class CustomCashDialog(context: Context, action: (Dialog, Float) -> Unit) : BaseLiveShowDialog<Float>(context, action) {

    override fun title() = "自定义金额"
    private var editText: EditText? = null
    private var prefixView: TextView? = null

    /**
     * Starts as a placeholder until contentView measures two '0' characters with the input's
     * paint. It is used as the prefix margin while the input is empty.
     */
    private var defaultMarginEnd = 100.dp

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        windowParams.width = 240.dp
        windowParams.height = 320.dp
    }

    override fun contentView(parent: ViewGroup): View {
        return LayoutInflater.from(context).inflate(R.layout.bjy_show_dialog_custom_cash, parent, true).apply {
            editText = findViewById<EditText>(R.id.input_cash_iv)?.also {

                // 数字键盘，允许输入小数
                it.setRawInputType(InputType.TYPE_CLASS_NUMBER)
                // Adding the decimal flag to the number class lets a decimal point be typed on the
                // numeric keyboard.
                it.inputType =  InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                it.filters = arrayOf<InputFilter>(MoneyValueFilter())
                it.addTextChangedListener(customWatcher)
                // If a '0' measures 20px, the margin while the input is empty becomes 40px.
                defaultMarginEnd = it.paint.measureText("0").toInt() * 2
            }

            // The '0' hint shows only while unfocused, so the field is blank while the user types.
            editText?.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    editText?.hint = ""
                } else {
                    editText?.hint = "0"
                }
            }

            // Applied once here because the watcher runs only on text changes; without this, the
            // prefix keeps its layout margin until the first keystroke.
            prefixView = findViewById<TextView>(R.id.cash_prefix)?.also {
                val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.marginEnd = defaultMarginEnd
                it.layoutParams = layoutParams
            }
        }
    }

    /**
     * Empty or unparsable text yields 0f, as does a call after onStop has cleared editText.
     */
    override fun generateBackValue(): Float = editText?.text?.toString()?.toFloatOrNull()
            ?: 0f

    /**
     * Removes the listener before dropping the views, so the watcher no longer updates a cleared
     * prefix.
     */
    override fun onStop() {
        editText?.removeTextChangedListener(customWatcher)
        editText = null
        prefixView = null
        super.onStop()
    }

    private val customWatcher: TextWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            prefixView?.also {
                val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                // Uses defaultMarginEnd when the text is empty or the input's paint is
                // unavailable.
                layoutParams.marginEnd = if (!TextUtils.isEmpty(s)) editText?.paint?.measureText(s.toString())?.toInt()
                        ?: defaultMarginEnd else defaultMarginEnd
                // Margin is the typed text's width plus 30dp, so "12.5" measuring 40px gives 40px
                // + 30dp; the empty-text branch skips the measurement and the 30dp.
                if (!TextUtils.isEmpty(s)) layoutParams.marginEnd = layoutParams.marginEnd + 30.dp
                it.layoutParams = layoutParams
            }
        }
    }
}
