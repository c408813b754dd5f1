/*
 * Shows the live-show chat as a RecyclerView whose rows are read by position from a ChatViewModel
 * shared at activity scope. Setup is deferred: observeActions registers a lifecycle-free observer,
 * and only when the navigate-to-main action emits true does initSuccess build the list, attach the
 * refresh and insert observers and then call subscribe. Binding picks a bubble background from the
 * sender type or a reward, prefixes the sender name, then renders an image, a reward line, or text
 * with expression images and an optional quote. Scroll state flows between the adapter and the
 * refresh observer through currentPosition and the view model's receivedNewMsgNum, and
 * long-pressing a row opens a copy/report popup.
 */
package com.baijiayun.liveshow.ui.chat

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.bjyutils.kt.copy
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.kt.getEncodePhoneNumber
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.glide.Glide
import com.baijiayun.glide.load.engine.DiskCacheStrategy
import com.baijiayun.glide.load.resource.gif.GifDrawable
import com.baijiayun.glide.request.RequestOptions
import com.baijiayun.glide.request.target.SimpleTarget
import com.baijiayun.glide.request.transition.Transition
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.utils.AliCloudImageUtil
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livebase.utils.URLImageParser
import com.baijiayun.livebase.utils.URLImageParser.GlideGifDrawable
import com.baijiayun.livebase.widgets.dialog.preview.ChatImgSaveModel
import com.baijiayun.livebase.widgets.dialog.preview.ChatPictureViewFragment
import com.baijiayun.livecore.models.imodels.IMessageModel
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.base.LiveShowBaseFragment
import com.baijiayun.liveshow.ui.databinding.BjyShowItemChatImageContentBinding
import com.baijiayun.liveshow.ui.databinding.BjyShowItemChatTextContentBinding
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager
import com.baijiayun.liveuibase.widgets.chat.BitmapCropTarget
import com.baijiayun.liveuibase.widgets.chat.CenterImageSpan
import com.baijiayun.liveuibase.widgets.chat.ChatImageUtil

import java.util.ArrayList
import java.util.regex.Pattern

/**
 * Rows come from chatViewModel, and the fragment owns the adapter, reminder view and popup menu
 * that operate on them.
 */
class ChatPadFragment : LiveShowBaseFragment() {

    companion object {
        /**
         * No arguments are set here, so init falls back to showing all messages.
         */
        fun newInstance(): ChatPadFragment {
            return ChatPadFragment()
        }

        // EE template: false keeps a student's chat apart, showing only the teachers', assistants' and own messages.
        private const val SHOW_ALL_MESSAGES = "showAllMessages"

        /**
         * The flag travels in the arguments bundle and is read once, in init, into the view model.
         */
        fun newInstance(showAllMessages: Boolean) = ChatPadFragment().apply {
            arguments = Bundle().apply { putBoolean(SHOW_ALL_MESSAGES, showAllMessages) }
        }
    }

    /**
     * Assigned in init only when the fragment has an activity; any use before that throws because
     * it is lateinit.
     */
    private lateinit var chatViewModel: ChatViewModel
    /**
     * Stays true until the first refresh that has items, which forces one scroll to the bottom
     * even when the auto-scroll rule would not.
     */
    private var isInit = true
    /**
     * Matches a bracketed run of ASCII letters, digits or CJK ideographs; a match becomes an image
     * only if it is a key in chatViewModel.expressions, otherwise it stays as plain text.
     */
    private val pattern = Pattern.compile("\\[[a-zA-Z\\d\u4e00-\u9fa5]+]")

    /**
     * Registered with observeForever, so it is independent of the fragment lifecycle and must be
     * removed in onDestroyView; only a true value starts list setup.
     */
    private val navigateToMainObserver = Observer<Boolean> {
        if (it == true) {
            initSuccess()
        }
    }

    /**
     * Lazy, so every setup and every binding path share this one adapter instance.
     */
    private val messageAdapter by lazy {
        MessageAdapter()
    }

    override fun init(view: View) {
        super.init(view)
        activity?.apply {
            // The activity is the ViewModelStoreOwner, so the factory runs only when the activity
            // has no ChatViewModel yet; otherwise the existing instance is reused.
            chatViewModel = ViewModelProvider(this, BaseViewModelFactory { ChatViewModel(liveShowRouterViewModel) }).get(ChatViewModel::class.java)
            // A missing key or null arguments both resolve to true.
            chatViewModel.showAllMessages = arguments?.getBoolean(SHOW_ALL_MESSAGES, true) ?: true
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_show_fragment_chat
    }

    override fun observeActions() {
        liveShowRouterViewModel.actionNavigateToMain.observeForever(navigateToMainObserver)
    }

    /**
     * Builds the list and wires its observers; it calls requireView, so it must only run while the
     * fragment has a view.
     */
    private fun initSuccess() {
        requireView().findViewById<TextView>(R.id.live_show_new_message_reminder).background = DrawableBuilder()
                .cornerRadius(getDp(12))
                .solidColor(resources.getColor(R.color.bjy_show_reminder_message_bg_color))
                .build()

        val linearLayoutManager = LinearLayoutWrapManager(context)
        // Stacking from the end keeps a short chat pinned to the bottom of the list.
        linearLayoutManager.stackFromEnd = true
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = messageAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(ChatItemDecoration(getDp(30f), requireView().findViewById<RecyclerView>(R.id.recyclerView)))

        // Auto-scroll happens when the update is the user's own message, or when new messages
        // arrived while the last bound row is within two of the end; since && binds tighter than
        // ||, e.g. count 20, currentPosition 18 and receivedNewMsgNum 1 gives 18 >= 18, so it
        // scrolls. These observers follow the fragment's own lifecycle.
        chatViewModel.notifyDataSetChange.observe(this) {
            val canScrollToEnd = chatViewModel.receiveMsgType == ChatViewModel.MsgType.Me ||
                    currentPosition >= chatViewModel.count - 2 && chatViewModel.receivedNewMsgNum > 0
            // Reset before anything else so the next refresh is not treated as the user's own
            // message.
            chatViewModel.receiveMsgType = ChatViewModel.MsgType.None
            messageAdapter.notifyDataSetChanged()
            if (!canScrollToEnd) {
                // The reminder appears only if receivedNewMsgNum is above zero; otherwise
                // showMessageReminder hides it and zeroes the count.
                showMessageReminder(true)
            }
            // The first refresh that has rows always scrolls to the last one, then isInit is
            // cleared so later refreshes follow canScrollToEnd alone.
            if ((isInit || canScrollToEnd) && messageAdapter.itemCount > 0) {
                isInit = false
                requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(messageAdapter.itemCount - 1)
            }
        }

        // A null position is ignored; otherwise only that row is announced as inserted.
        chatViewModel.notifyItemInsert.observe(this) { needInsertPosition ->
            needInsertPosition?.let { messageAdapter.notifyItemInserted(it) }
        }

        // A started lottery by command lets the user's next message equal to its command take part.
        routerViewModel.actionCommandLotteryStart.observe(this) { chatViewModel.isLotterying = true }

        // Called last, once the adapter and the observers above are in place.
        chatViewModel.subscribe()
    }

    private var currentPosition = 0
    /**
     * With needShow true and a nonzero count, shows the count and lets a tap scroll to the last
     * row and zero the count; the view is then hidden when that last row binds. Any other call
     * hides it and zeroes the count.
     */
    private fun showMessageReminder(needShow: Boolean) {
        val reminderView = requireView().findViewById<TextView>(R.id.live_show_new_message_reminder)
        if (needShow && chatViewModel.receivedNewMsgNum > 0) {
            reminderView.visibility = View.VISIBLE
            reminderView.text = getString(R.string.live_room_new_chat_message, chatViewModel.receivedNewMsgNum)
            reminderView.setOnClickListener {
                if (messageAdapter.itemCount > 0) {
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(chatViewModel.count - 1)
                }
                chatViewModel.receivedNewMsgNum = 0
            }
        } else {
            reminderView.visibility = View.GONE
            chatViewModel.receivedNewMsgNum = 0
        }
    }

    /**
     * The only two values getItemViewType returns; onCreateViewHolder chooses the holder class
     * from them.
     */
    private val MESSAGE_TYPE_IMAGE = 1
    private var MESSAGE_TYPE_TEXT = 0

    /**
     * Copies srcContent into a spannable and overlays each known expression token with an image
     * span; the text itself is never changed, so matcher offsets stay valid. GIF drawables and
     * their parsers are collected only when a holder is passed, so that holder can destroy them on
     * recycle.
     */
    private fun getMixText(srcContent: String, textView: TextView, textViewHolder: TextViewHolder? = null, iMessageModel: IMessageModel? = null): SpannableStringBuilder {
        val stringBuilder = SpannableStringBuilder.valueOf(srcContent)
        val matcher = pattern.matcher(stringBuilder.toString())
        var gifDrawables: MutableList<GlideGifDrawable>? = null
        var imageParserList: MutableList<URLImageParser>? = null
        while (matcher.find()) {
            val group = matcher.group()
            val expressions = chatViewModel.expressions
            if (expressions.containsKey(group)) {
                val imageParser = URLImageParser(textView, textView.textSize)
                val drawable = imageParser.getDrawable(expressions[group])
                // The span covers exactly the token, e.g. in "hi[ab]" the token spans 2..6 and is
                // drawn as one image, baseline-aligned.
                stringBuilder.setSpan(CenterImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                stringBuilder.removeSpan(group)
                if (textViewHolder != null && drawable is GlideGifDrawable) {
                    if (gifDrawables == null) {
                        gifDrawables = ArrayList()
                    }
                    gifDrawables.add(drawable)
                    if (imageParserList == null) {
                        imageParserList = ArrayList()
                    }
                    imageParserList.add(imageParser)
                }
            }
        }
        // Both lists are created together on the first GIF, so they are either both null or both
        // filled.
        if (gifDrawables != null && imageParserList != null) {
            textViewHolder?.setGifCache(gifDrawables, imageParserList)
        }
        return stringBuilder
    }

    /**
     * Inner class so it can read chatViewModel and write the fragment's currentPosition during
     * binding.
     */
    inner class MessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Held once for the whole adapter rather than per row, so each quote click toggles
         * relative to the last quote click in any row.
         */
        private var referenceTvMaxLines = 3

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            currentPosition = position
            // Binding the last row counts as reaching the bottom, which hides the new-message
            // reminder.
            if (position == chatViewModel.count - 1) {
                showMessageReminder(false)
            }
            val message = chatViewModel.getMessage(position)
            // Bubble color comes from the sender type: assistant gradient, teacher solid, anyone
            // else the student color.
            val drawableBuilder = DrawableBuilder().cornerRadius(getDp(12))
            when (message.from.type) {
                LPConstants.LPUserType.Assistant -> {
                    drawableBuilder.gradientColors(resources.getColor(R.color.bjy_show_assistant_chat_bubble_start_color), resources.getColor(R.color.bjy_show_assistant_chat_bubble_end_color))
                            .gradient(true).linearGradient().angle(180)
                }
                LPConstants.LPUserType.Teacher -> {
                    drawableBuilder.solidColor(resources.getColor(R.color.bjy_show_teacher_chat_bubble_color))
                }
                else -> {
                    drawableBuilder.solidColor(resources.getColor(R.color.bjy_show_student_chat_bubble_color))
                }
            }
            // Applied after the sender colors, so a reward bubble always gets the gift gradient
            // whoever sent it.
            if (message.messageType == LPConstants.MessageType.Reward) {
                drawableBuilder.gradientColors(resources.getColor(R.color.bjy_show_gift_chat_bubble_start_color), resources.getColor(R.color.bjy_show_gift_chat_bubble_end_color))
                        .gradient(true).linearGradient().angle(180)
            }
            viewHolder.itemView.background = drawableBuilder.build()
            // Names are masked by getEncodePhoneNumber, the current user is shown as "我", and
            // anything over 16 chars is cut, e.g. a 20-char name becomes 16 chars plus "...".
            var from = message.from.name.getEncodePhoneNumber()
            if (message.from.number == liveShowRouterViewModel.liveRoom.currentUser.number) {
                from = "我"
            }
            from = if (from.length > 16) from.substring(0, 16) + "..." else from

            val spannableStringBuilder = SpannableStringBuilder(from)
            // The name span always uses the student name color, whatever the sender type.
            spannableStringBuilder.setSpan(ForegroundColorSpan(ContextCompat
                    .getColor(viewHolder.itemView.context, R.color.bjy_show_message_name_text_color_student)),
                    0, from.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.append(" ")
            // Each cast must agree with getItemViewType: Image rows hold an ImageViewHolder, and
            // every other type, Reward included, holds a TextViewHolder.
            when (message.messageType) {
                LPConstants.MessageType.Image -> {
                    with(viewHolder as ImageViewHolder) {
                        imageContentBinding.tvChatContent.text = spannableStringBuilder
                        context?.apply {
                            // The GIF check is a case-sensitive suffix test on the URL.
                            if (message.url.endsWith(".gif")) {
                                loadGif(imageContentBinding.ivChatContent, message.url, position)
                            } else {
                                loadBitmap(imageContentBinding.ivChatContent, message.url)
                            }
                        }
                        imageContentBinding.ivChatContent.setOnClickListener {
                            showBigChatPic(message.url)
                        }
                    }
                }
                LPConstants.MessageType.Reward -> {
                    with(viewHolder as TextViewHolder) {
                        spannableStringBuilder.append(getRewardText(message, textContentBinding.tvChatContent))
                        textContentBinding.tvChatContent.text = spannableStringBuilder
                    }
                }
                else -> {
                    with(viewHolder as TextViewHolder) {
                        spannableStringBuilder.append(getMixText(message.content, textContentBinding.tvChatContent, viewHolder, message))
                        textContentBinding.tvChatContent.text = spannableStringBuilder
                        // A quoted reward is rendered as reward text; any other quote goes through
                        // getMixText with this holder, so GIFs in the quote are added to the same
                        // cleanup cache as the message's.
                        if (message.reference != null) {
                            val content = message.reference.content
                            val referenceSpannableStringBuilder = SpannableStringBuilder()
                            if (message.reference.messageType == LPConstants.MessageType.Reward) {
                                referenceSpannableStringBuilder.append(getRewardText(message.reference, textContentBinding.referenceTv))
                            } else {
                                referenceSpannableStringBuilder.append(getMixText(content, textContentBinding.referenceTv, this))
                            }
                            // The quote color depends on whether the quoting message, not the
                            // quoted one, is the current user's.
                            if (message.from.number == routerViewModel.liveRoom.currentUser.number) {
                                textContentBinding.referenceTv.setTextColor(ContextCompat
                                        .getColor(textContentBinding.referenceTv.context, R.color.bjy_base_assistant_reference_text_color_self))
                            } else {
                                textContentBinding.referenceTv.setTextColor(ThemeDataUtil
                                        .getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_assistant_text_color))
                            }
                            // Each tap toggles the quote between 3 lines and unlimited.
                            textContentBinding.referenceTv.setOnClickListener {
                                val textView = textContentBinding.referenceTv
                                textView.maxLines = if (referenceTvMaxLines == 3) {
                                    referenceTvMaxLines = Int.MAX_VALUE
                                    Int.MAX_VALUE
                                } else {
                                    referenceTvMaxLines = 3
                                    3
                                }
                            }
                            textContentBinding.referenceTv.visibility = View.VISIBLE
                            textContentBinding.referenceTv.text = referenceSpannableStringBuilder
                        } else {
                            textContentBinding.referenceTv.visibility = View.GONE
                        }
                    }
                }
            }
            // A new detector is created on each bind; the item's touch listener returns true, so
            // the row consumes its touches and only a long press does anything, opening the menu
            // at the raw screen coordinates.
            val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
                override fun onLongPress(e: MotionEvent) {
                    super.onLongPress(e)
                    message?.let {
                        showMenu(e.rawX.toInt(), e.rawY.toInt(), viewHolder.itemView, it)
                    }
                }
            }
            val gestureDetector = GestureDetectorCompat(contextReference, gestureListener)
            viewHolder.itemView.setOnTouchListener { _, event ->
                gestureDetector.onTouchEvent(event)
                true
            }
        }

        /**
         * Tags the view with its position so a late result can tell whether the view still shows
         * this row. The placeholder and error share one half-transparent color and the request is
         * capped at 300x300.
         */
        private fun loadGif(image: ImageView, url: String, position: Int) {
            image.setTag(tagKey, position)
            val colorDrawable = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.live_half_transparent))
            Glide.with(requireContext())
                    .asGif()
                    .apply(RequestOptions()
                            .override(300, 300)
                            .placeholder(colorDrawable)
                            .error(colorDrawable)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .load(url)
                    .into(object : SimpleTarget<GifDrawable>() {
                        override fun onLoadStarted(placeholder: Drawable?) {
                            super.onLoadStarted(placeholder)
                            // The target does not own the view, so the placeholder has to be set
                            // on it by hand.
                            image.setImageDrawable(colorDrawable)
                        }

                        override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
                            // the view may have been rebound to another position meanwhile
                            if (position != image.getTag(tagKey) as Int) {
                                return
                            }
                            // The GIF's own size is passed to ChatImageUtil along with 100dp and
                            // 50dp, and the array it leaves becomes the view's width and height.
                            val size = intArrayOf(resource.minimumWidth, resource.minimumHeight)
                            ChatImageUtil.calculateImageSize(size, getDp(100), getDp(50))
                            val layoutParams = image.layoutParams
                            layoutParams.width = size[0]
                            layoutParams.height = size[1]
                            image.layoutParams = layoutParams
                            image.setImageDrawable(resource)
                            resource.start()
                        }
                    })
        }

        private fun loadBitmap(image: ImageView, url: String) {
            // No position is bound for a GIF now, so a GIF load still pending for this view skips it.
            image.setTag(tagKey, -1)
            val colorDrawable = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.live_half_transparent))
            // Requests a server-scaled 300x300 URL and hands the bitmap to BitmapCropTarget with
            // the same 100 and 50 values.
            Glide.with(requireContext())
                    .asBitmap()
                    .load(AliCloudImageUtil.getScaledUrl(url, "m_mfit", 300, 300))
                    .apply(RequestOptions()
                            .override(300, 300)
                            .placeholder(colorDrawable)
                            .error(colorDrawable))
                    .into(BitmapCropTarget(image, 100, 50))
        }

        /**
         * Builds "cashPrefix ￥price cashSuffix" when giftName is empty, else "prefix giftName"
         * plus a space that a gift image span replaces. Returns an empty builder if there is no
         * context.
         */
        private fun getRewardText(message: IMessageModel, textView: TextView): SpannableStringBuilder {
            val spannableStringBuilder = SpannableStringBuilder()
            context?.resources?.apply {
                val prefix = getString(R.string.live_show_reward_gift_prefix)
                if (TextUtils.isEmpty(message.data.giftName)) {
                    val cashPrefix = getString(R.string.live_show_reward_cash_prefix)
                    val cashSuffix = getString(R.string.live_show_reward_cash_suffix)
                    spannableStringBuilder.append(cashPrefix)
                    spannableStringBuilder.append(" ")
                    spannableStringBuilder.append("￥")
                    spannableStringBuilder.append(message.data.price)
                    spannableStringBuilder.append(" ")
                    spannableStringBuilder.append(cashSuffix)
                    // Bolds "￥" and the price: with a 4-char cash prefix and price "10", the text
                    // runs prefix 0..3, space 4, "￥" 5, "10" 6..7, and the span is 5..8.
                    spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), cashPrefix.length + 1, cashPrefix.length + message.data.price.length + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                } else {
                    spannableStringBuilder.append(prefix)
                    spannableStringBuilder.append(message.data.giftName)
                    spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), prefix.length, prefix.length + message.data.giftName.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    spannableStringBuilder.append(" ")
                    val drawable = URLImageParser(textView, textView.textSize).getDrawable(message.data.giftImg)
                    // The span sits on the single space appended just after the gift name, so the
                    // image takes that one character's place.
                    spannableStringBuilder.setSpan(CenterImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE),
                            prefix.length + message.data.giftName.length, prefix.length + message.data.giftName.length + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                }
            }
            return spannableStringBuilder
        }

        /**
         * Builds a popup list with "copy" always and "report" only for messages from other users,
         * then shows it centered horizontally on the touch point and just above it.
         */
        internal fun showMenu(x: Int, y: Int, parentView: View, iMessageModel: IMessageModel) {
            val fragment = this@ChatPadFragment
            val window = PopupWindow(context)
            window.isFocusable = true
            window.width = getDp(80)
            window.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val menu: MutableList<String> = ArrayList()
            menu.add(fragment.getString(com.baijiayun.liveuibase.R.string.live_chat_copy))
            // Safe calls mean that when either number is null the two sides compare unequal, and
            // report is offered unless both are null.
            if (iMessageModel.from?.number != fragment.routerViewModel.liveRoom.currentUser?.number) {
                menu.add(fragment.getString(R.string.bjy_base_chat_report))
            }
            val contentView = ListView(fragment.context)
            contentView.background = GradientDrawable().apply {
                setColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(contentView.context, R.attr.base_theme_window_bg_color))
                setStroke(1, ContextCompat.getColor(contentView.context, R.color.base_bg_stroke))
                cornerRadius = contentView.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius).toFloat()
            }
            contentView.adapter = ArrayAdapter(contentView.context, R.layout.bjy_menu_chat_message, menu.toTypedArray())
            contentView.dividerHeight = 0
            contentView.setPadding(0, getDp(2), 0, getDp(2))
            // The action is chosen by matching the tapped label against the same strings used to
            // build the list.
            contentView.setOnItemClickListener { _, _, position, _ ->
                when (menu[position]) {
                    contentView.resources.getString(com.baijiayun.liveuibase.R.string.live_chat_copy) -> {
                        if (iMessageModel.messageType == LPConstants.MessageType.Image) {
                            // Image messages are copied as "[img:" + url + "]", all others as
                            // their content text.
                            contentView.context.copy("[img:" + iMessageModel.url + "]")
                        } else {
                            contentView.context.copy(iMessageModel.content)
                        }
                    }
                    fragment.getString(R.string.bjy_base_chat_report) -> {
                        // Reporting only posts the message to routerViewModel, which handles the
                        // rest.
                        fragment.routerViewModel.action2Report.postValue(iMessageModel)
                    }
                }
                window.dismiss()
            }
            window.contentView = contentView
            // window.height is WRAP_CONTENT, so the menu's own measured height puts it above the touch point.
            contentView.measure(View.MeasureSpec.makeMeasureSpec(window.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(parentView.rootView.height, View.MeasureSpec.AT_MOST))
            window.showAtLocation(parentView, Gravity.NO_GRAVITY, x - window.width / 2, y - contentView.measuredHeight)
        }

        /**
         * Inflated without a parent; the view type alone decides the holder class.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == MESSAGE_TYPE_IMAGE) {
                ImageViewHolder((LayoutInflater.from(context).inflate(R.layout.bjy_show_item_chat_image_content, null)).rootView)
            } else {
                TextViewHolder((LayoutInflater.from(context).inflate(R.layout.bjy_show_item_chat_text_content, null)).rootView)
            }
        }

        override fun getItemViewType(position: Int): Int {
            // Only Image messages get the image layout; every other type, including Reward, uses
            // the text layout.
            return if (chatViewModel.getMessage(position).messageType == LPConstants.MessageType.Image) {
                MESSAGE_TYPE_IMAGE
            } else {
                MESSAGE_TYPE_TEXT
            }
        }

        override fun getItemCount(): Int {
            return chatViewModel.count
        }

        /**
         * Image rows cancel their Glide request, stop any playing GIF and go back to the
         * placeholder color; text rows destroy the GIF expressions gathered while binding.
         */
        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            if (holder is ImageViewHolder) {
                Glide.with(requireContext()).clear(holder.imageContentBinding.ivChatContent)
                val drawable = holder.imageContentBinding.ivChatContent.drawable
                if (drawable is GifDrawable) {
                    drawable.setLoopCount(0)
                    drawable.stop()
                }
                holder.imageContentBinding.ivChatContent.setImageDrawable(ColorDrawable(ContextCompat.getColor(requireContext(), R.color.live_half_transparent)))
            } else if (holder is TextViewHolder) {
                holder.clearGifCache()
            }
            super.onViewRecycled(holder)
        }
    }

    /**
     * Opens a one-image preview dialog and forwards its save request to
     * routerViewModel.showSavePicDialog.
     */
    private fun showBigChatPic(url: String) {
        val chatPictureViewFragment = ChatPictureViewFragment.newInstance(arrayListOf(url))
        chatPictureViewFragment.setCallback(object : ChatPictureViewFragment.SimpleChatPicCallback() {
            override fun save(model: ChatImgSaveModel?) {
                routerViewModel.showSavePicDialog.value = model
            }
        })
        showDialogFragment(chatPictureViewFragment)
    }

    /**
     * Holds the binding for text and reward rows plus the GIF expression drawables and parsers
     * gathered by getMixText while binding.
     */
    class TextViewHolder(contentView: View) : RecyclerView.ViewHolder(contentView) {
        private var gifDrawables: List<GlideGifDrawable>? = null
        private var imageParserList: List<URLImageParser>? = null

        // A message and its quote each add their GIF expressions.
        fun setGifCache(gifDrawables: List<GlideGifDrawable>, imageParserList: List<URLImageParser>) {
            this.gifDrawables = this.gifDrawables.orEmpty() + gifDrawables
            this.imageParserList = this.imageParserList.orEmpty() + imageParserList
        }

        /**
         * Calls onDestroy on every cached drawable and parser, then drops the lists so the next
         * bind starts empty.
         */
        fun clearGifCache() {
            gifDrawables?.forEach { it.onDestroy() }
            imageParserList?.forEach { it.onDestroy() }
            gifDrawables = null
            imageParserList = null
        }

        val textContentBinding: BjyShowItemChatTextContentBinding = BjyShowItemChatTextContentBinding.bind(contentView)
    }

    class ImageViewHolder(contentView: View) : RecyclerView.ViewHolder(contentView) {
        val imageContentBinding: BjyShowItemChatImageContentBinding = BjyShowItemChatImageContentBinding.bind(contentView)
    }

    /**
     * Key for the view tag that holds a GIF's bound position, or -1 once a bitmap is bound.
     */
    private val tagKey = R.id.bjy_show_item_tag_key

    /**
     * Removes the observeForever observer added in observeActions; the observers added in
     * initSuccess follow the fragment's lifecycle instead.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        liveShowRouterViewModel.actionNavigateToMain.removeObserver(navigateToMainObserver)
    }
}
