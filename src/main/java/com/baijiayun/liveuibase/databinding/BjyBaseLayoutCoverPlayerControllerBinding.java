/*
 * Gives typed access to the eight child views of the bjy_base_layout_cover_player_controller
 * layout, whose root must be a ConstraintLayout. The static bind method looks up each child by
 * resource id in a fixed order and passes all of them to the private constructor. A binding is
 * therefore built only when every view is present. The first id that is not found ends the lookup
 * with a NullPointerException that names that id.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveuibase.R;

/**
 * View binding for bjy_base_layout_cover_player_controller, the warm-up player's controls.
 */
public final class BjyBaseLayoutCoverPlayerControllerBinding implements ViewBinding {
  /**
   * The view that bind was given, returned by getRoot. It is typed as a ConstraintLayout because
   * bind casts it to one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field matches a layout id in camel case, e.g. cover_player_controller_pause_iv
   * becomes coverPlayerControllerPauseIv. None of them is null once bind has returned.
   */
  @NonNull
  public final ImageView coverPlayerControllerImageViewPlayState;

  @NonNull
  public final ImageView coverPlayerControllerImageViewPlayZoom;

  @NonNull
  public final ImageView coverPlayerControllerPauseIv;

  @NonNull
  public final SeekBar coverPlayerControllerSeekBar;

  @NonNull
  public final TextView coverPlayerControllerSeekTotalTv;

  @NonNull
  public final TextView coverPlayerControllerSeekValueTv;

  @NonNull
  public final TextView coverPlayerControllerTextViewCurrTime;

  @NonNull
  public final TextView coverPlayerControllerTextViewTotalTime;

  /**
   * Private: instances come from bind, which has checked every argument for null before calling
   * this.
   */
  private BjyBaseLayoutCoverPlayerControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView coverPlayerControllerImageViewPlayState,
      @NonNull ImageView coverPlayerControllerImageViewPlayZoom,
      @NonNull ImageView coverPlayerControllerPauseIv,
      @NonNull SeekBar coverPlayerControllerSeekBar,
      @NonNull TextView coverPlayerControllerSeekTotalTv,
      @NonNull TextView coverPlayerControllerSeekValueTv,
      @NonNull TextView coverPlayerControllerTextViewCurrTime,
      @NonNull TextView coverPlayerControllerTextViewTotalTime) {
    this.rootView = rootView;
    this.coverPlayerControllerImageViewPlayState = coverPlayerControllerImageViewPlayState;
    this.coverPlayerControllerImageViewPlayZoom = coverPlayerControllerImageViewPlayZoom;
    this.coverPlayerControllerPauseIv = coverPlayerControllerPauseIv;
    this.coverPlayerControllerSeekBar = coverPlayerControllerSeekBar;
    this.coverPlayerControllerSeekTotalTv = coverPlayerControllerSeekTotalTv;
    this.coverPlayerControllerSeekValueTv = coverPlayerControllerSeekValueTv;
    this.coverPlayerControllerTextViewCurrTime = coverPlayerControllerTextViewCurrTime;
    this.coverPlayerControllerTextViewTotalTime = coverPlayerControllerTextViewTotalTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks below rootView for each id with ViewBindings.findChildViewById. No views are created
   * here, so rootView must already hold the inflated layout.
   */
  @NonNull
  public static BjyBaseLayoutCoverPlayerControllerBinding bind(@NonNull View rootView) {
    // Holds the id tried last, so after a break it names the view that was not found.
    int id;
    // Any break leaves this labelled block and falls through to the throw. Only a full set of
    // views reaches the return inside it.
    missingId: {
      id = R.id.cover_player_controller_image_view_play_state;
      ImageView coverPlayerControllerImageViewPlayState = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerImageViewPlayState == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_image_view_play_zoom;
      ImageView coverPlayerControllerImageViewPlayZoom = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerImageViewPlayZoom == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_pause_iv;
      ImageView coverPlayerControllerPauseIv = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerPauseIv == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_seek_bar;
      SeekBar coverPlayerControllerSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerSeekBar == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_seek_total_tv;
      TextView coverPlayerControllerSeekTotalTv = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerSeekTotalTv == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_seek_value_tv;
      TextView coverPlayerControllerSeekValueTv = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerSeekValueTv == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_text_view_curr_time;
      TextView coverPlayerControllerTextViewCurrTime = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerTextViewCurrTime == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_text_view_total_time;
      TextView coverPlayerControllerTextViewTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerTextViewTotalTime == null) {
        break missingId;
      }

      // The cast needs rootView itself to be a ConstraintLayout. Any other root fails here with a
      // ClassCastException, after all eight lookups have succeeded.
      return new BjyBaseLayoutCoverPlayerControllerBinding((ConstraintLayout) rootView, coverPlayerControllerImageViewPlayState, coverPlayerControllerImageViewPlayZoom, coverPlayerControllerPauseIv, coverPlayerControllerSeekBar, coverPlayerControllerSeekTotalTv, coverPlayerControllerSeekValueTv, coverPlayerControllerTextViewCurrTime, coverPlayerControllerTextViewTotalTime);
    }
    // getResourceName turns the int id into its full name, in the form
    // package:id/cover_player_controller_seek_bar, so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
