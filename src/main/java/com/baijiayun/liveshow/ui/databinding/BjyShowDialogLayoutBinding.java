/*
 * Gives typed access to the views of the bottom-dialog layout: the toolbar with its title and
 * close icon, the content container and the confirm button. inflate builds the view tree and hands
 * its root to bind. bind looks up every child by id under that root and builds the binding only if
 * all of them are present. Otherwise it stops at the first absent id and throws a
 * NullPointerException naming that resource. The layout root must be a LinearLayout, since it is
 * cast to one and returned by getRoot.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveshow.ui.R;

/**
 * View binding for bjy_show_dialog_layout: the toolbar, the content container and the confirm
 * button of a bottom dialog.
 */
public final class BjyShowDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button confirmBt;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final LinearLayout dialogContentRoot;

  @NonNull
  public final FrameLayout toolbar;

  @NonNull
  public final ImageView toolbarCloseIv;

  @NonNull
  public final TextView toolbarTitleTv;

  private BjyShowDialogLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button confirmBt,
      @NonNull FrameLayout contentContainer, @NonNull LinearLayout dialogContentRoot,
      @NonNull FrameLayout toolbar, @NonNull ImageView toolbarCloseIv,
      @NonNull TextView toolbarTitleTv) {
    this.rootView = rootView;
    this.confirmBt = confirmBt;
    this.contentContainer = contentContainer;
    this.dialogContentRoot = dialogContentRoot;
    this.toolbar = toolbar;
    this.toolbarCloseIv = toolbarCloseIv;
    this.toolbarTitleTv = toolbarTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyShowDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyShowDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by hand below, which requires
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.bjy_show_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyShowDialogLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so a break leaves id pointing at the first
    // missing view, in the order listed, for the error message below.
    missingId: {
      id = R.id.confirm_bt;
      // Searches the root's descendants. If the view found under this id is not a Button, the
      // assignment fails with a ClassCastException rather than reaching the null check.
      Button confirmBt = ViewBindings.findChildViewById(rootView, id);
      if (confirmBt == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.dialog_content_root;
      LinearLayout dialogContentRoot = ViewBindings.findChildViewById(rootView, id);
      if (dialogContentRoot == null) {
        break missingId;
      }

      id = R.id.toolbar;
      FrameLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_close_iv;
      ImageView toolbarCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCloseIv == null) {
        break missingId;
      }

      id = R.id.toolbar_title_tv;
      TextView toolbarTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleTv == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast fails if the layout root is not a
      // LinearLayout.
      return new BjyShowDialogLayoutBinding((LinearLayout) rootView, confirmBt, contentContainer,
          dialogContentRoot, toolbar, toolbarCloseIv, toolbarTitleTv);
    }
    // getResourceName returns the full package:type/entry name, so the message names the exact id
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
