/*
 * Shows live-room products in a RecyclerView and routes row actions either to the room's
 * liveShowVM or to the callback. Each bind decides what to show from two inputs: whether the user
 * is a teacher or assistant, and whether the list is in sort mode. Two text views in each row
 * change roles accordingly: shelf toggle or move up, and detail or move down. Sort mode reorders
 * productList in place through itemMove. Rows are not rebound after a move, so click handlers read
 * the holder's current position rather than the one seen at bind time.
 */
package com.baijiayun.liveshow.ui.shop

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.glide.Glide
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPLiveProductModel
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.databinding.LiveShowItemProductBinding
import java.text.DecimalFormat

/**
 * Product rows. A student buys or opens the detail; staff explain, pin to top and put on or take off the shelf;
 * in sort mode (isSort) the rows move up and down.
 */
class ProductAdapter(
    private val context: Context,
    private val liveRoom: LiveRoom,
    private val isSort: Boolean,
    val callback: ProductCallback
) : RecyclerView.Adapter<ProductAdapter.ViewHolder>() {

    /**
     * Public and mutable. Only setData and itemMove change it here, and both notify the adapter;
     * other changes would need their own notify call.
     */
    val productList = ArrayList<LPLiveProductModel>()

    interface ProductCallback {
        fun onBackToShop(fragment: Fragment)
        fun onOpenBrowserToBuy(product: LPLiveProductModel?)
        fun onOpenProductDetail(product: LPLiveProductModel?)
        fun onExplainProduct(product: LPLiveProductModel?)
        fun onProductShelfStateChanged(product: LPLiveProductModel?, onShelf: Boolean)
    }

    class ViewHolder(val binding: LiveShowItemProductBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Shelf toggle for staff and move-up in sort mode; onBindViewHolder assigns the role.
         */
        val tvChangeShelfStateOrTop: TextView = binding.liveShowProductChangeShelfStateOrTop
        /**
         * Detail for students and move-down in sort mode; hidden for staff outside sort mode.
         */
        val tvDetailOrDown: TextView = binding.liveShowProductCheckDetailOrDown
    }

    fun setData(products: List<LPLiveProductModel>) {
        productList.clear()
        // Copies the list, so later changes to the caller's list do not reach the adapter.
        productList.addAll(products)
        notifyDataSetChanged()
    }

    fun itemMove(from: Int, to: Int) {
        // Removes first, then inserts at the target index. On [a,b,c,d], moving 1 to 3 gives
        // [a,c,d] and then [a,c,d,b]. Both indices must lie within 0 to size-1.
        productList.add(to, productList.removeAt(from))
        notifyItemMoved(from, to)
    }

    override fun getItemCount() = productList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LiveShowItemProductBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = productList[position]
        val binding = holder.binding
        val staff = liveRoom.isTeacherOrAssistant
        // Always two decimals. For example, 12.5 shows as 12.50 and 3 as 3.00.
        val format = DecimalFormat("0.00")
        binding.liveShowProductName.text = product.name
        // A discount price of zero or below shows the free label instead of a price.
        binding.liveShowProductRealPrice.text = if (product.discountPrice <= 0f) context.getString(R.string.live_show_free)
        else context.getString(R.string.live_show_sell_price_prefix, format.format(product.discountPrice))
        binding.liveShowProductPrice.text = context.getString(R.string.live_show_sell_price_prefix, format.format(product.price))
        binding.liveShowProductPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        Glide.with(context).load(product.imgUrl).into(binding.liveShowProductIcon)
        // A row counts as being explained when its id matches the product held by liveShowVM; the
        // overlay and label are shown together.
        val explained = product.id == liveRoom.liveShowVM.explainProduct.id
        binding.liveShowExplainLayer.visibility = if (explained) View.VISIBLE else View.GONE
        binding.liveShowExplainLabel.visibility = binding.liveShowExplainLayer.visibility
        // Buy shows only for non-staff outside sort mode. The drag tip shows only in sort mode.
        binding.liveShowProductBuy.visibility = if (!staff && !isSort) View.VISIBLE else View.GONE
        binding.tvDragTip.visibility = if (isSort) View.VISIBLE else View.GONE
        // Explain and pin-to-top show only for staff outside sort mode, and only for products on
        // the shelf.
        binding.liveShowProductExplain.visibility = if (staff && !isSort && product.isOnShelf) View.VISIBLE else View.GONE
        binding.liveShowProductOrder.visibility = binding.liveShowProductExplain.visibility
        holder.tvChangeShelfStateOrTop.visibility = if (staff) View.VISIBLE else View.GONE
        holder.tvDetailOrDown.visibility = if (staff && !isSort) View.GONE else View.VISIBLE
        binding.liveShowProductBuy.setOnClickListener { callback.onOpenBrowserToBuy(product) }
        binding.liveShowProductExplain.setOnClickListener {
            liveRoom.liveShowVM.requestExplainProduct(product)
            callback.onExplainProduct(product)
        }
        binding.liveShowProductOrder.setOnClickListener { liveRoom.liveShowVM.requestTopProduct(product) }
        when {
            // Sort mode is checked before the staff role, so in sort mode both text views act as
            // move buttons whoever the user is.
            isSort -> {
                holder.tvChangeShelfStateOrTop.setText(R.string.live_show_move_up)
                holder.tvDetailOrDown.setText(R.string.live_show_move_down)
                // Edge rows cannot move past the ends. With three rows, row 0 has up disabled and
                // row 2 has down disabled.
                enable(holder.tvChangeShelfStateOrTop, position > 0)
                enable(holder.tvDetailOrDown, position < itemCount - 1)
                // Passes the holder instead of position, because moved rows keep their old
                // bind-time position.
                holder.tvChangeShelfStateOrTop.setOnClickListener { move(holder, -1) }
                holder.tvDetailOrDown.setOnClickListener { move(holder, 1) }
            }
            staff -> {
                holder.tvChangeShelfStateOrTop.setText(if (product.isOnShelf) R.string.live_show_take_off else R.string.live_show_put_on)
                holder.tvChangeShelfStateOrTop.setOnClickListener {
                    // isOnShelf is read at click time, so each click asks for the opposite of the
                    // current state. The callback gets the same target value.
                    liveRoom.liveShowVM.requestProductShelf(product, !product.isOnShelf)
                    callback.onProductShelfStateChanged(product, !product.isOnShelf)
                }
            }
            else -> {
                holder.tvDetailOrDown.setText(R.string.live_show_detail)
                holder.tvDetailOrDown.setOnClickListener { callback.onOpenProductDetail(product) }
            }
        }
    }

    private fun move(holder: ViewHolder, by: Int) {
        // The holder's current adapter position reflects earlier moves. Moving by -1 or +1 from it
        // swaps the row with its neighbour.
        val position = holder.bindingAdapterPosition
        itemMove(position, position + by)
    }

    private fun enable(view: TextView, enabled: Boolean) {
        view.isEnabled = enabled
        // Disabled buttons also take the assistant text colour, so their state shows without
        // relying on the enabled flag alone.
        view.setTextColor(ContextCompat.getColor(context, if (enabled) R.color.live_white else R.color.base_assistant_text_color))
    }
}
