/*
 * Gives typed access to the seven views of the shop search screen, found once from the inflated
 * bjy_show_fragment_shop_search layout. The inflate overloads build the view tree and hand its
 * root to bind. bind looks up each required id in turn and builds the binding only when every one
 * resolves. Otherwise it throws, naming the first id that is absent.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveshow.ui.R;

/**
 * Instances are immutable: every reference is final and set once by the private constructor.
 */
public final class BjyShowFragmentShopSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The text field for the search query, bound as a plain EditText.
   */
  @NonNull
  public final EditText etSearchContent;

  @NonNull
  public final AppCompatImageView ivSearchBack;

  @NonNull
  public final AppCompatImageView ivSearchEmptyIcon;

  @NonNull
  public final AppCompatImageView ivStartSearch;

  @NonNull
  public final RecyclerView recyclerSearchResult;

  @NonNull
  public final TextView tvSearchEmptyDesc;

  @NonNull
  public final TextView tvSearchResultCount;

  /**
   * Only bind calls this, after confirming every view exists, so all seven fields are non-null.
   */
  private BjyShowFragmentShopSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etSearchContent, @NonNull AppCompatImageView ivSearchBack,
      @NonNull AppCompatImageView ivSearchEmptyIcon, @NonNull AppCompatImageView ivStartSearch,
      @NonNull RecyclerView recyclerSearchResult, @NonNull TextView tvSearchEmptyDesc,
      @NonNull TextView tvSearchResultCount) {
    this.rootView = rootView;
    this.etSearchContent = etSearchContent;
    this.ivSearchBack = ivSearchBack;
    this.ivSearchEmptyIcon = ivSearchEmptyIcon;
    this.ivStartSearch = ivStartSearch;
    this.recyclerSearchResult = recyclerSearchResult;
    this.tvSearchEmptyDesc = tvSearchEmptyDesc;
    this.tvSearchResultCount = tvSearchResultCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyShowFragmentShopSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyShowFragmentShopSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout's own root comes back; it is added to the parent
    // only when attachToParent is set, and a null parent then throws.
    View root = inflater.inflate(R.layout.bjy_show_fragment_shop_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a ConstraintLayout root and all seven ids present beneath it, or it throws.
   */
  @NonNull
  public static BjyShowFragmentShopSearchBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in a fixed order, so when several views are absent the error names the first
      // of them in this sequence.
      id = R.id.et_search_content;
      EditText etSearchContent = ViewBindings.findChildViewById(rootView, id);
      if (etSearchContent == null) {
        break missingId;
      }

      id = R.id.iv_search_back;
      AppCompatImageView ivSearchBack = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchBack == null) {
        break missingId;
      }

      id = R.id.iv_search_empty_icon;
      AppCompatImageView ivSearchEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchEmptyIcon == null) {
        break missingId;
      }

      id = R.id.iv_start_search;
      AppCompatImageView ivStartSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivStartSearch == null) {
        break missingId;
      }

      id = R.id.recycler_search_result;
      RecyclerView recyclerSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSearchResult == null) {
        break missingId;
      }

      id = R.id.tv_search_empty_desc;
      TextView tvSearchEmptyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchEmptyDesc == null) {
        break missingId;
      }

      id = R.id.tv_search_result_count;
      TextView tvSearchResultCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchResultCount == null) {
        break missingId;
      }

      // Runs only when all seven lookups returned views; the root cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new BjyShowFragmentShopSearchBinding((ConstraintLayout) rootView, etSearchContent,
          ivSearchBack, ivSearchEmptyIcon, ivStartSearch, recyclerSearchResult, tvSearchEmptyDesc,
          tvSearchResultCount);
    }
    // id still holds the failed lookup's id, turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
