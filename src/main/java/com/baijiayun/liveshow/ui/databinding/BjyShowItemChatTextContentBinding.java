/*
 * Gives typed access to the two text views of a text chat row, the reference text and the message,
 * under a LinearLayout root. bind finds both by id below the root and builds the binding only when
 * both exist. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveshow.ui.R;

/**
 * Binding for a chat row of text: the sender and message, and the quoted message.
 */
public final class BjyShowItemChatTextContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView referenceTv;

  @NonNull
  public final TextView tvChatContent;

  private BjyShowItemChatTextContentBinding(@NonNull LinearLayout rootView, @NonNull TextView referenceTv, @NonNull TextView tvChatContent) {
    this.rootView = rootView;
    this.referenceTv = referenceTv;
    this.tvChatContent = tvChatContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyShowItemChatTextContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.reference_tv;
      TextView referenceTv = ViewBindings.findChildViewById(rootView, id);
      if (referenceTv == null) {
        break missingId;
      }

      id = R.id.tv_chat_content;
      TextView tvChatContent = ViewBindings.findChildViewById(rootView, id);
      if (tvChatContent == null) {
        break missingId;
      }

      // Casting the root fails if the layout root is not a LinearLayout.
      return new BjyShowItemChatTextContentBinding((LinearLayout) rootView, referenceTv, tvChatContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
