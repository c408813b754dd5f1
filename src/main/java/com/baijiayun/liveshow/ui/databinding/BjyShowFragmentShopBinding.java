/*
 * Holds direct references to the shop panel's views so callers skip repeated findViewById calls.
 * Callers inflate bjy_show_fragment_shop, or hand in an already inflated root, and bind looks up
 * each of the eighteen named child views in a fixed order. If all are present it returns a binding
 * holding them and the ConstraintLayout root. The first id that is absent stops the lookup and
 * throws a NullPointerException naming that id. The binding holds no state beyond these final
 * references.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveshow.ui.R;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

/**
 * Implements ViewBinding, so getRoot returns the inflated ConstraintLayout that fragments return
 * from onCreateView.
 */
public final class BjyShowFragmentShopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentReplaceContainer;

  @NonNull
  public final AppCompatImageView ivSearch;

  @NonNull
  public final AppCompatImageView ivSort;

  @NonNull
  public final View liveShowProductCloseBg;

  @NonNull
  public final TextView liveShowProductEmptyDesc;

  @NonNull
  public final AppCompatImageView liveShowProductEmptyIcon;

  @NonNull
  public final Button liveShowProductEmptyRefresh;

  @NonNull
  public final ConstraintLayout liveShowShopContainer;

  @NonNull
  public final View liveShowShopDivideLive;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Switch showShopSw;

  @NonNull
  public final TextView showShopTv;

  @NonNull
  public final TabItem tabOnSale;

  @NonNull
  public final TabItem tabTakeOff;

  @NonNull
  public final TabLayout tlShop;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvSort;

  @NonNull
  public final TextView tvStuCount;

  /**
   * Private, so bind is the only way to build an instance and every field is known to be non-null.
   */
  private BjyShowFragmentShopBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentReplaceContainer, @NonNull AppCompatImageView ivSearch,
      @NonNull AppCompatImageView ivSort, @NonNull View liveShowProductCloseBg,
      @NonNull TextView liveShowProductEmptyDesc,
      @NonNull AppCompatImageView liveShowProductEmptyIcon,
      @NonNull Button liveShowProductEmptyRefresh,
      @NonNull ConstraintLayout liveShowShopContainer, @NonNull View liveShowShopDivideLive,
      @NonNull RecyclerView recyclerView, @NonNull Switch showShopSw, @NonNull TextView showShopTv,
      @NonNull TabItem tabOnSale, @NonNull TabItem tabTakeOff, @NonNull TabLayout tlShop,
      @NonNull TextView tvSearch, @NonNull TextView tvSort, @NonNull TextView tvStuCount) {
    this.rootView = rootView;
    this.fragmentReplaceContainer = fragmentReplaceContainer;
    this.ivSearch = ivSearch;
    this.ivSort = ivSort;
    this.liveShowProductCloseBg = liveShowProductCloseBg;
    this.liveShowProductEmptyDesc = liveShowProductEmptyDesc;
    this.liveShowProductEmptyIcon = liveShowProductEmptyIcon;
    this.liveShowProductEmptyRefresh = liveShowProductEmptyRefresh;
    this.liveShowShopContainer = liveShowShopContainer;
    this.liveShowShopDivideLive = liveShowShopDivideLive;
    this.recyclerView = recyclerView;
    this.showShopSw = showShopSw;
    this.showShopTv = showShopTv;
    this.tabOnSale = tabOnSale;
    this.tabTakeOff = tabTakeOff;
    this.tlShop = tlShop;
    this.tvSearch = tvSearch;
    this.tvSort = tvSort;
    this.tvStuCount = tvStuCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyShowFragmentShopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from any container until a caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyShowFragmentShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false even when a parent is given still lets the parent supply layout params. It
    // also makes inflate return the layout's own root rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.bjy_show_fragment_shop, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true reaches addView on null and throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root of bjy_show_fragment_shop: the root is cast to ConstraintLayout, and all
   * eighteen ids must resolve under it or the call throws.
   */
  @NonNull
  public static BjyShowFragmentShopBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still names the view that failed.
      id = R.id.fragment_replace_container;
      // findChildViewById searches beneath rootView; a view matching only on rootView itself is
      // not found here.
      FrameLayout fragmentReplaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentReplaceContainer == null) {
        break missingId;
      }

      id = R.id.iv_search;
      AppCompatImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_sort;
      AppCompatImageView ivSort = ViewBindings.findChildViewById(rootView, id);
      if (ivSort == null) {
        break missingId;
      }

      id = R.id.live_show_product_close_bg;
      View liveShowProductCloseBg = ViewBindings.findChildViewById(rootView, id);
      if (liveShowProductCloseBg == null) {
        break missingId;
      }

      id = R.id.live_show_product_empty_desc;
      TextView liveShowProductEmptyDesc = ViewBindings.findChildViewById(rootView, id);
      if (liveShowProductEmptyDesc == null) {
        break missingId;
      }

      id = R.id.live_show_product_empty_icon;
      AppCompatImageView liveShowProductEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (liveShowProductEmptyIcon == null) {
        break missingId;
      }

      id = R.id.live_show_product_empty_refresh;
      Button liveShowProductEmptyRefresh = ViewBindings.findChildViewById(rootView, id);
      if (liveShowProductEmptyRefresh == null) {
        break missingId;
      }

      id = R.id.live_show_shop_container;
      ConstraintLayout liveShowShopContainer = ViewBindings.findChildViewById(rootView, id);
      if (liveShowShopContainer == null) {
        break missingId;
      }

      id = R.id.live_show_shop_divide_live;
      View liveShowShopDivideLive = ViewBindings.findChildViewById(rootView, id);
      if (liveShowShopDivideLive == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.show_shop_sw;
      Switch showShopSw = ViewBindings.findChildViewById(rootView, id);
      if (showShopSw == null) {
        break missingId;
      }

      id = R.id.show_shop_tv;
      TextView showShopTv = ViewBindings.findChildViewById(rootView, id);
      if (showShopTv == null) {
        break missingId;
      }

      id = R.id.tab_on_sale;
      // TabItem is looked up like the other views, so the layout must still hold a view with this
      // id when bind runs.
      TabItem tabOnSale = ViewBindings.findChildViewById(rootView, id);
      if (tabOnSale == null) {
        break missingId;
      }

      id = R.id.tab_take_off;
      TabItem tabTakeOff = ViewBindings.findChildViewById(rootView, id);
      if (tabTakeOff == null) {
        break missingId;
      }

      id = R.id.tl_shop;
      TabLayout tlShop = ViewBindings.findChildViewById(rootView, id);
      if (tlShop == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tv_sort;
      TextView tvSort = ViewBindings.findChildViewById(rootView, id);
      if (tvSort == null) {
        break missingId;
      }

      id = R.id.tv_stu_count;
      TextView tvStuCount = ViewBindings.findChildViewById(rootView, id);
      if (tvStuCount == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded, so no constructor argument can be null.
      return new BjyShowFragmentShopBinding((ConstraintLayout) rootView, fragmentReplaceContainer,
          ivSearch, ivSort, liveShowProductCloseBg, liveShowProductEmptyDesc,
          liveShowProductEmptyIcon, liveShowProductEmptyRefresh, liveShowShopContainer,
          liveShowShopDivideLive, recyclerView, showShopSw, showShopTv, tabOnSale, tabTakeOff,
          tlShop, tvSearch, tvSort, tvStuCount);
    }
    // Example: if iv_sort is absent, id still holds R.id.iv_sort and getResourceName yields a
    // package:id/iv_sort style name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException, not a resource exception, signals that the layout doesn't match this
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
