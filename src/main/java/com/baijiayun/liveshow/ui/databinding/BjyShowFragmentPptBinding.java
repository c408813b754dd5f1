/*
 * Gives typed access to the whiteboard fragment's views: the PPTView, the menu container, the pen
 * menu and its nine ci* text controls, and the laser and text-edit containers. The views are only
 * held here; nothing in this class reacts to clicks. bind is the only way in and must receive a
 * root that is already inflated. It checks each of the thirteen ids in turn and builds the binding
 * only when all are present. Otherwise it throws a NullPointerException naming the first absent id
 * in lookup order. The root must be a FrameLayout, because getRoot returns it with that type.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.livecore.ppt.PPTView;
import com.baijiayun.liveshow.ui.R;

/**
 * Binding for the whiteboard: the PPT view, its brush controls and hint layers.
 */
public final class BjyShowFragmentPptBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bjyShowMenuContainer;

  @NonNull
  public final PPTView bjyShowPptView;

  @NonNull
  public final TextView ciClearAll;

  @NonNull
  public final TextView ciGraph;

  @NonNull
  public final TextView ciLaser;

  @NonNull
  public final TextView ciMark;

  @NonNull
  public final TextView ciPen;

  @NonNull
  public final TextView ciPenClear;

  @NonNull
  public final TextView ciSelect;

  @NonNull
  public final TextView ciWord;

  @NonNull
  public final FrameLayout laserShapeContainer;

  @NonNull
  public final LinearLayout llPenMenu;

  @NonNull
  public final FrameLayout textEditContainer;

  /**
   * Private, so the lookups in bind are the only path to an instance, and every field is non-null
   * from construction on.
   */
  private BjyShowFragmentPptBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout bjyShowMenuContainer, @NonNull PPTView bjyShowPptView, @NonNull TextView ciClearAll, @NonNull TextView ciGraph, @NonNull TextView ciLaser, @NonNull TextView ciMark, @NonNull TextView ciPen, @NonNull TextView ciPenClear, @NonNull TextView ciSelect, @NonNull TextView ciWord, @NonNull FrameLayout laserShapeContainer, @NonNull LinearLayout llPenMenu, @NonNull FrameLayout textEditContainer) {
    this.rootView = rootView;
    this.bjyShowMenuContainer = bjyShowMenuContainer;
    this.bjyShowPptView = bjyShowPptView;
    this.ciClearAll = ciClearAll;
    this.ciGraph = ciGraph;
    this.ciLaser = ciLaser;
    this.ciMark = ciMark;
    this.ciPen = ciPen;
    this.ciPenClear = ciPenClear;
    this.ciSelect = ciSelect;
    this.ciWord = ciWord;
    this.laserShapeContainer = laserShapeContainer;
    this.llPenMenu = llPenMenu;
    this.textEditContainer = textEditContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyShowFragmentPptBinding bind(@NonNull View rootView) {
    int id;
    // The id is set before each search, so breaking out leaves it on the missing view. For
    // example, if only ci_mark is absent, the message names ci_mark, after the first five lookups
    // succeeded.
    missingId: {
      id = R.id.bjy_show_menu_container;
      LinearLayout bjyShowMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (bjyShowMenuContainer == null) {
        break missingId;
      }

      id = R.id.bjy_show_ppt_view;
      // The generic lookup is typed by the PPTView variable, so a plain view under this id fails
      // the cast here.
      PPTView bjyShowPptView = ViewBindings.findChildViewById(rootView, id);
      if (bjyShowPptView == null) {
        break missingId;
      }

      id = R.id.ci_clear_all;
      TextView ciClearAll = ViewBindings.findChildViewById(rootView, id);
      if (ciClearAll == null) {
        break missingId;
      }

      id = R.id.ci_graph;
      TextView ciGraph = ViewBindings.findChildViewById(rootView, id);
      if (ciGraph == null) {
        break missingId;
      }

      id = R.id.ci_laser;
      TextView ciLaser = ViewBindings.findChildViewById(rootView, id);
      if (ciLaser == null) {
        break missingId;
      }

      id = R.id.ci_mark;
      TextView ciMark = ViewBindings.findChildViewById(rootView, id);
      if (ciMark == null) {
        break missingId;
      }

      id = R.id.ci_pen;
      TextView ciPen = ViewBindings.findChildViewById(rootView, id);
      if (ciPen == null) {
        break missingId;
      }

      id = R.id.ci_pen_clear;
      TextView ciPenClear = ViewBindings.findChildViewById(rootView, id);
      if (ciPenClear == null) {
        break missingId;
      }

      id = R.id.ci_select;
      TextView ciSelect = ViewBindings.findChildViewById(rootView, id);
      if (ciSelect == null) {
        break missingId;
      }

      id = R.id.ci_word;
      TextView ciWord = ViewBindings.findChildViewById(rootView, id);
      if (ciWord == null) {
        break missingId;
      }

      id = R.id.laser_shape_container;
      FrameLayout laserShapeContainer = ViewBindings.findChildViewById(rootView, id);
      if (laserShapeContainer == null) {
        break missingId;
      }

      id = R.id.ll_pen_menu;
      LinearLayout llPenMenu = ViewBindings.findChildViewById(rootView, id);
      if (llPenMenu == null) {
        break missingId;
      }

      id = R.id.text_edit_container;
      FrameLayout textEditContainer = ViewBindings.findChildViewById(rootView, id);
      if (textEditContainer == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed. The cast requires a FrameLayout as the
      // layout root.
      return new BjyShowFragmentPptBinding((FrameLayout) rootView, bjyShowMenuContainer, bjyShowPptView, ciClearAll, ciGraph, ciLaser, ciMark, ciPen, ciPenClear, ciSelect, ciWord, laserShapeContainer, llPenMenu, textEditContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name from getResourceName, such as package:id/entry,
    // for the id that stopped the search.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
