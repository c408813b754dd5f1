/*
 * Wraps the bjy_show_layout_like layout and exposes only its root view. inflate creates the layout
 * and optionally adds it to a parent, then bind checks and casts the root.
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

public final class BjyShowLayoutLikeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private BjyShowLayoutLikeBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyShowLayoutLikeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyShowLayoutLikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bjy_show_layout_like, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyShowLayoutLikeBinding bind(@NonNull View rootView) {
    // This explicit check is needed because there are no child lookups to fail first and casting
    // null succeeds. Without it, getRoot could return null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the layout root is not a ConstraintLayout.
    return new BjyShowLayoutLikeBinding((ConstraintLayout) rootView);
  }
}
