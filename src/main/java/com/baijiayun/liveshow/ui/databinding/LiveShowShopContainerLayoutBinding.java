/*
 * Wraps the live_show_shop_container_layout layout and exposes only its root. No child views are
 * looked up, so bind just checks the root for null and casts it.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveshow.ui.R;

public final class LiveShowShopContainerLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private LiveShowShopContainerLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveShowShopContainerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveShowShopContainerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_show_shop_container_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveShowShopContainerLayoutBinding bind(@NonNull View rootView) {
    // Needed because no lookup touches rootView, and a cast of null would succeed, leaving getRoot
    // to return null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout fails here with a ClassCastException.
    return new LiveShowShopContainerLayoutBinding((ConstraintLayout) rootView);
  }
}
