/*
 * Gives callers typed references to nine views of the bjy_show_shop_explain_fragment layout,
 * including two ConstraintLayout containers and a RadiusImageView from the liveuibase widgets.
 * inflate creates the tree, attaches it only when asked and always hands the root to bind. bind
 * resolves each id in turn and constructs the binding only if all nine are present. A missing view
 * ends bind with a NullPointerException naming that view's resource id.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveshow.ui.R;
import com.baijiayun.liveuibase.widgets.RadiusImageView;

public final class BjyShowShopExplainFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as ConstraintLayout, so the id must sit on a ConstraintLayout or subclass; any other
   * view type fails the cast in bind with a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout shopExplainCloseContainer;

  @NonNull
  public final AppCompatImageView shopExplainCloseSmall;

  @NonNull
  public final AppCompatImageView shopExplainExit;

  @NonNull
  public final ConstraintLayout shopExplainProductContainer;

  /**
   * The RadiusImageView type is part of the contract: bind fails if this id is on a plain
   * ImageView.
   */
  @NonNull
  public final RadiusImageView shopExplainProductIcon;

  @NonNull
  public final TextView shopExplainProductName;

  @NonNull
  public final TextView shopExplainProductPrice;

  @NonNull
  public final TextView shopExplainProductRealPrice;

  @NonNull
  public final TextView shopExplainTime;

  /**
   * Reached only through bind after all nine lookups returned non-null views, which is why the
   * fields can be public, final and marked NonNull.
   */
  private BjyShowShopExplainFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout shopExplainCloseContainer,
      @NonNull AppCompatImageView shopExplainCloseSmall,
      @NonNull AppCompatImageView shopExplainExit,
      @NonNull ConstraintLayout shopExplainProductContainer,
      @NonNull RadiusImageView shopExplainProductIcon, @NonNull TextView shopExplainProductName,
      @NonNull TextView shopExplainProductPrice, @NonNull TextView shopExplainProductRealPrice,
      @NonNull TextView shopExplainTime) {
    this.rootView = rootView;
    this.shopExplainCloseContainer = shopExplainCloseContainer;
    this.shopExplainCloseSmall = shopExplainCloseSmall;
    this.shopExplainExit = shopExplainExit;
    this.shopExplainProductContainer = shopExplainProductContainer;
    this.shopExplainProductIcon = shopExplainProductIcon;
    this.shopExplainProductName = shopExplainProductName;
    this.shopExplainProductPrice = shopExplainProductPrice;
    this.shopExplainProductRealPrice = shopExplainProductRealPrice;
    this.shopExplainTime = shopExplainTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyShowShopExplainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyShowShopExplainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the call returns the layout root rather than the parent, which is
    // what bind expects.
    View root = inflater.inflate(R.layout.bjy_show_shop_explain_fragment, parent, false);
    if (attachToParent) {
      // Precondition: parent is non-null whenever attachToParent is true, or this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyShowShopExplainFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // On the first failed lookup, the break jumps past the return. The views found so far are
    // discarded, and id names the failing view.
    missingId: {
      id = R.id.shop_explain_close_container;
      ConstraintLayout shopExplainCloseContainer = ViewBindings.findChildViewById(rootView, id);
      if (shopExplainCloseContainer == null) {
        break missingId;
      }

      id = R.id.shop_explain_close_small;
      AppCompatImageView shopExplainCloseSmall = ViewBindings.findChildViewById(rootView, id);
      if (shopExplainCloseSmall == null) {
        break missingId;
      }

      id = R.id.shop_explain_exit;
      AppCompatImageView shopExplainExit = ViewBindings.findChildViewById(rootView, id);
      if (shopExplainExit == null) {
        break missingId;
      }

      id = R.id.shop_explain_product_container;
      ConstraintLayout shopExplainProductContainer = ViewBindings.findChildViewById(rootView, id);
      if (shopExplainProductContainer == null) {
        break missingId;
      }

      id = R.id.shop_explain_product_icon;
      RadiusImageView shopExplainProductIcon = ViewBindings.findChildViewById(rootView, id);
      if (shopExplainProductIcon == null) {
        break missingId;
      }

      id = R.id.shop_explain_product_name;
      TextView shopExplainProductName = ViewBindings.findChildViewById(rootView, id);
      if (shopExplainProductName == null) {
        break missingId;
      }

      id = R.id.shop_explain_product_price;
      TextView shopExplainProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (shopExplainProductPrice == null) {
        break missingId;
      }

      id = R.id.shop_explain_product_real_price;
      TextView shopExplainProductRealPrice = ViewBindings.findChildViewById(rootView, id);
      if (shopExplainProductRealPrice == null) {
        break missingId;
      }

      id = R.id.shop_explain_time;
      TextView shopExplainTime = ViewBindings.findChildViewById(rootView, id);
      if (shopExplainTime == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById searches only its
      // children and never checks the root by id.
      return new BjyShowShopExplainFragmentBinding((ConstraintLayout) rootView,
          shopExplainCloseContainer, shopExplainCloseSmall, shopExplainExit,
          shopExplainProductContainer, shopExplainProductIcon, shopExplainProductName,
          shopExplainProductPrice, shopExplainProductRealPrice, shopExplainTime);
    }
    // getResourceName maps the id back to its package:type/entry name, so a missing
    // shop_explain_time gives a message ending with id/shop_explain_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
