/*
 * Gives typed access to the two views of an image chat row, the picture and its accompanying text,
 * under a LinearLayout root. bind finds both by id below the root and throws a
 * NullPointerException naming the first one missing, so callers get either a complete binding or
 * an exception.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveshow.ui.R;

/**
 * Binding for a chat row of a picture: the sender and the picture.
 */
public final class BjyShowItemChatImageContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivChatContent;

  @NonNull
  public final TextView tvChatContent;

  private BjyShowItemChatImageContentBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivChatContent, @NonNull TextView tvChatContent) {
    this.rootView = rootView;
    this.ivChatContent = ivChatContent;
    this.tvChatContent = tvChatContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyShowItemChatImageContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_chat_content;
      AppCompatImageView ivChatContent = ViewBindings.findChildViewById(rootView, id);
      if (ivChatContent == null) {
        break missingId;
      }

      id = R.id.tv_chat_content;
      TextView tvChatContent = ViewBindings.findChildViewById(rootView, id);
      if (tvChatContent == null) {
        break missingId;
      }

      // The root cast fails if the row layout's root is not a LinearLayout.
      return new BjyShowItemChatImageContentBinding((LinearLayout) rootView, ivChatContent, tvChatContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
