package com.baijiayun.liveshow.ui.toolbox.reward.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.base.BaseLiveShowDialog

/**
 * Asks for a phone and the code sent to it, and binds the phone to the reward account through the room. A bound
 * phone closes the dialog and answers with the account's token; a failure leaves it open for another try.
 */
class PhoneBindDialog(context: Context, private val liveRoom: LiveRoom, private val callback: BindPhoneCallback) :
    BaseLiveShowDialog<Pair<String, String>>(context) {
    private var phoneView: EditText? = null
    private var codeView: EditText? = null

    interface BindPhoneCallback {
        fun bindSucceed(phone: String, token: String)
        fun bindFailed(errMessage: String)
    }

    init {
        // Only success dismisses the dialog. After a failure it stays open with its fields, so the
        // user can correct them and confirm again.
        setConfirmCallback { dialog, (phone, code) ->
            liveRoom.liveShowVM.bindPhone(phone, code).subscribe({
                dialog.dismiss()
                // it is the token the bind answers with.
                callback.bindSucceed(phone, it)
            }) { callback.bindFailed(it.message.orEmpty()) }
        }
    }

    override fun title(): String = context.getString(R.string.bjy_show_phone_bind_title)

    override fun contentView(parent: ViewGroup): View =
        LayoutInflater.from(context).inflate(R.layout.bjy_show_dialog_phone_bind, parent, true).apply {
            phoneView = findViewById(R.id.phone_bind_phone_et)
            codeView = findViewById(R.id.phone_bind_code_et)
        }

    /**
     * Surrounding spaces are trimmed from both fields before they are sent.
     */
    override fun generateBackValue() = Pair(phoneView?.text.toString().trim(), codeView?.text.toString().trim())

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        // A fixed width of 280 dp; the height follows the content.
        windowParams.width = 280.dp
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT
    }
}
