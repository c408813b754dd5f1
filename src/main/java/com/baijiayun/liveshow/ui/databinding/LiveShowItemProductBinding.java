/*
 * Gives callers typed references to the thirteen views of the live_show_item_product layout,
 * including a RelativeLayout container and a bare View. inflate builds that layout, adds it to a
 * parent only when asked and passes the root to bind. bind resolves each id in a fixed order and
 * either constructs the binding or throws, naming the first id it could not find. Together, the
 * cast of the root and the type of each field fix which view classes the layout may use.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveshow.ui.R;

public final class LiveShowItemProductBinding implements ViewBinding {
  /**
   * The ConstraintLayout passed to bind; getRoot returns it with that type, so callers need no
   * cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView liveShowExplainLabel;

  /**
   * Kept as plain View, so bind accepts any view class with this id and fails only if the id is
   * missing.
   */
  @NonNull
  public final View liveShowExplainLayer;

  @NonNull
  public final TextView liveShowProductBuy;

  @NonNull
  public final TextView liveShowProductChangeShelfStateOrTop;

  @NonNull
  public final TextView liveShowProductCheckDetailOrDown;

  @NonNull
  public final TextView liveShowProductExplain;

  @NonNull
  public final AppCompatImageView liveShowProductIcon;

  @NonNull
  public final TextView liveShowProductName;

  /**
   * Must be a RelativeLayout or subclass in the layout; any other class makes bind throw a
   * ClassCastException at its lookup.
   */
  @NonNull
  public final RelativeLayout liveShowProductOptContainer;

  @NonNull
  public final TextView liveShowProductOrder;

  @NonNull
  public final TextView liveShowProductPrice;

  @NonNull
  public final TextView liveShowProductRealPrice;

  @NonNull
  public final TextView tvDragTip;

  /**
   * Private and called from one place, the end of bind, so an instance exists only when all
   * thirteen views were found.
   */
  private LiveShowItemProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView liveShowExplainLabel, @NonNull View liveShowExplainLayer,
      @NonNull TextView liveShowProductBuy,
      @NonNull TextView liveShowProductChangeShelfStateOrTop,
      @NonNull TextView liveShowProductCheckDetailOrDown,
      @NonNull TextView liveShowProductExplain,
      @NonNull AppCompatImageView liveShowProductIcon, @NonNull TextView liveShowProductName,
      @NonNull RelativeLayout liveShowProductOptContainer, @NonNull TextView liveShowProductOrder,
      @NonNull TextView liveShowProductPrice, @NonNull TextView liveShowProductRealPrice,
      @NonNull TextView tvDragTip) {
    this.rootView = rootView;
    this.liveShowExplainLabel = liveShowExplainLabel;
    this.liveShowExplainLayer = liveShowExplainLayer;
    this.liveShowProductBuy = liveShowProductBuy;
    this.liveShowProductChangeShelfStateOrTop = liveShowProductChangeShelfStateOrTop;
    this.liveShowProductCheckDetailOrDown = liveShowProductCheckDetailOrDown;
    this.liveShowProductExplain = liveShowProductExplain;
    this.liveShowProductIcon = liveShowProductIcon;
    this.liveShowProductName = liveShowProductName;
    this.liveShowProductOptContainer = liveShowProductOptContainer;
    this.liveShowProductOrder = liveShowProductOrder;
    this.liveShowProductPrice = liveShowProductPrice;
    this.liveShowProductRealPrice = liveShowProductRealPrice;
    this.tvDragTip = tvDragTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveShowItemProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's XML layout params are not generated and the view is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveShowItemProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the result is the layout root; passing true would return the
    // parent, which bind would then search and cast instead.
    View root = inflater.inflate(R.layout.live_show_item_product, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true. The root is added with the layout
      // params built from that parent in the call above.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveShowItemProductBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any break leaves the block with id set to the failing lookup and falls through to the throw.
    // A successful run returns from inside the block and never reaches it.
    missingId: {
      id = R.id.live_show_explain_label;
      TextView liveShowExplainLabel = ViewBindings.findChildViewById(rootView, id);
      if (liveShowExplainLabel == null) {
        break missingId;
      }

      id = R.id.live_show_explain_layer;
      View liveShowExplainLayer = ViewBindings.findChildViewById(rootView, id);
      if (liveShowExplainLayer == null) {
        break missingId;
      }

      id = R.id.live_show_product_buy;
      TextView liveShowProductBuy = ViewBindings.findChildViewById(rootView, id);
      if (liveShowProductBuy == null) {
        break missingId;
      }

      id = R.id.live_show_product_change_shelf_state_or_top;
      TextView liveShowProductChangeShelfStateOrTop = ViewBindings.findChildViewById(rootView, id);
      if (liveShowProductChangeShelfStateOrTop == null) {
        break missingId;
      }

      id = R.id.live_show_product_check_detail_or_down;
      TextView liveShowProductCheckDetailOrDown = ViewBindings.findChildViewById(rootView, id);
      if (liveShowProductCheckDetailOrDown == null) {
        break missingId;
      }

      id = R.id.live_show_product_explain;
      TextView liveShowProductExplain = ViewBindings.findChildViewById(rootView, id);
      if (liveShowProductExplain == null) {
        break missingId;
      }

      id = R.id.live_show_product_icon;
      AppCompatImageView liveShowProductIcon = ViewBindings.findChildViewById(rootView, id);
      if (liveShowProductIcon == null) {
        break missingId;
      }

      id = R.id.live_show_product_name;
      TextView liveShowProductName = ViewBindings.findChildViewById(rootView, id);
      if (liveShowProductName == null) {
        break missingId;
      }

      id = R.id.live_show_product_opt_container;
      RelativeLayout liveShowProductOptContainer = ViewBindings.findChildViewById(rootView, id);
      if (liveShowProductOptContainer == null) {
        break missingId;
      }

      id = R.id.live_show_product_order;
      TextView liveShowProductOrder = ViewBindings.findChildViewById(rootView, id);
      if (liveShowProductOrder == null) {
        break missingId;
      }

      id = R.id.live_show_product_price;
      TextView liveShowProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (liveShowProductPrice == null) {
        break missingId;
      }

      id = R.id.live_show_product_real_price;
      TextView liveShowProductRealPrice = ViewBindings.findChildViewById(rootView, id);
      if (liveShowProductRealPrice == null) {
        break missingId;
      }

      // This is the last lookup, so its id appears in an error only when all twelve views before
      // it were found.
      id = R.id.tv_drag_tip;
      TextView tvDragTip = ViewBindings.findChildViewById(rootView, id);
      if (tvDragTip == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order. Several are TextViews, so
      // swapping two would still compile but bind the wrong views.
      return new LiveShowItemProductBinding((ConstraintLayout) rootView, liveShowExplainLabel,
          liveShowExplainLayer, liveShowProductBuy, liveShowProductChangeShelfStateOrTop,
          liveShowProductCheckDetailOrDown, liveShowProductExplain, liveShowProductIcon,
          liveShowProductName, liveShowProductOptContainer, liveShowProductOrder,
          liveShowProductPrice, liveShowProductRealPrice, tvDragTip);
    }
    // Converts the id to a readable resource name; for example, if live_show_product_order is
    // missing, the message ends with id/live_show_product_order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
