/*
 * Typed holder for the views of the bjy_show_activity_feature_container layout: a ConstraintLayout
 * root plus fourteen required child views, among them the chat, gift, like, shop and speak-apply
 * controls. inflate builds the view tree and hands it to bind, which looks up each child by id in
 * a fixed order. bind throws if any child is absent, so a returned binding has every field set.
 * Callers then read the public final fields instead of searching the tree themselves.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveshow.ui.R;
import com.baijiayun.liveshow.ui.toolbox.like.TCHeartLayout;
import com.opensource.svgaplayer.SVGAImageView;

public final class BjyShowActivityFeatureContainerBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, whose return type is narrowed from the interface's View
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView callManageIc;

  @NonNull
  public final FrameLayout chatContainer;

  @NonNull
  public final LinearLayout giftContainer;

  @NonNull
  public final AppCompatImageView giftMenuIv;

  /**
   * bind assigns the view found under R.id.heartLayout to this type, so the layout must declare a
   * TCHeartLayout or a subclass there, or a ClassCastException is thrown.
   */
  @NonNull
  public final TCHeartLayout heartLayout;

  @NonNull
  public final TextView likeCountTv;

  @NonNull
  public final SVGAImageView likeMenuIv;

  @NonNull
  public final AppCompatImageView menuIv;

  @NonNull
  public final AppCompatImageView openChatIv;

  @NonNull
  public final RelativeLayout openChatRl;

  @NonNull
  public final SVGAImageView shopMenuIv;

  @NonNull
  public final AppCompatImageView speakApplyIv;

  @NonNull
  public final TextView speakApplyNumberTv;

  @NonNull
  public final TextView speakMessage;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private BjyShowActivityFeatureContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView callManageIc, @NonNull FrameLayout chatContainer,
      @NonNull LinearLayout giftContainer, @NonNull AppCompatImageView giftMenuIv,
      @NonNull TCHeartLayout heartLayout, @NonNull TextView likeCountTv,
      @NonNull SVGAImageView likeMenuIv, @NonNull AppCompatImageView menuIv,
      @NonNull AppCompatImageView openChatIv, @NonNull RelativeLayout openChatRl,
      @NonNull SVGAImageView shopMenuIv, @NonNull AppCompatImageView speakApplyIv,
      @NonNull TextView speakApplyNumberTv, @NonNull TextView speakMessage) {
    this.rootView = rootView;
    this.callManageIc = callManageIc;
    this.chatContainer = chatContainer;
    this.giftContainer = giftContainer;
    this.giftMenuIv = giftMenuIv;
    this.heartLayout = heartLayout;
    this.likeCountTv = likeCountTv;
    this.likeMenuIv = likeMenuIv;
    this.menuIv = menuIv;
    this.openChatIv = openChatIv;
    this.openChatRl = openChatRl;
    this.shopMenuIv = shopMenuIv;
    this.speakApplyIv = speakApplyIv;
    this.speakApplyNumberTv = speakApplyNumberTv;
    this.speakMessage = speakMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the XML root have no container to apply to.
   */
  @NonNull
  public static BjyShowActivityFeatureContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyShowActivityFeatureContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view afterwards, because attaching inside
    // inflate would return parent instead of the layout root that bind needs.
    View root = inflater.inflate(R.layout.bjy_show_activity_feature_container, parent, false);
    // When the flag is true, parent must be non-null, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyShowActivityFeatureContainerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so after a break id still holds the resource that was
    // not found.
    missingId: {
      // Views are resolved in constructor order, and the first missing one ends the search, so
      // only that id is reported.
      id = R.id.call_manage_ic;
      AppCompatImageView callManageIc = ViewBindings.findChildViewById(rootView, id);
      if (callManageIc == null) {
        break missingId;
      }

      id = R.id.chatContainer;
      FrameLayout chatContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatContainer == null) {
        break missingId;
      }

      id = R.id.giftContainer;
      LinearLayout giftContainer = ViewBindings.findChildViewById(rootView, id);
      if (giftContainer == null) {
        break missingId;
      }

      id = R.id.gift_menu_iv;
      AppCompatImageView giftMenuIv = ViewBindings.findChildViewById(rootView, id);
      if (giftMenuIv == null) {
        break missingId;
      }

      id = R.id.heartLayout;
      TCHeartLayout heartLayout = ViewBindings.findChildViewById(rootView, id);
      if (heartLayout == null) {
        break missingId;
      }

      id = R.id.like_count_tv;
      TextView likeCountTv = ViewBindings.findChildViewById(rootView, id);
      if (likeCountTv == null) {
        break missingId;
      }

      id = R.id.like_menu_iv;
      SVGAImageView likeMenuIv = ViewBindings.findChildViewById(rootView, id);
      if (likeMenuIv == null) {
        break missingId;
      }

      id = R.id.menu_iv;
      AppCompatImageView menuIv = ViewBindings.findChildViewById(rootView, id);
      if (menuIv == null) {
        break missingId;
      }

      id = R.id.open_chat_iv;
      AppCompatImageView openChatIv = ViewBindings.findChildViewById(rootView, id);
      if (openChatIv == null) {
        break missingId;
      }

      id = R.id.open_chat_rl;
      RelativeLayout openChatRl = ViewBindings.findChildViewById(rootView, id);
      if (openChatRl == null) {
        break missingId;
      }

      id = R.id.shop_menu_iv;
      SVGAImageView shopMenuIv = ViewBindings.findChildViewById(rootView, id);
      if (shopMenuIv == null) {
        break missingId;
      }

      id = R.id.speak_apply_iv;
      AppCompatImageView speakApplyIv = ViewBindings.findChildViewById(rootView, id);
      if (speakApplyIv == null) {
        break missingId;
      }

      id = R.id.speak_apply_number_tv;
      TextView speakApplyNumberTv = ViewBindings.findChildViewById(rootView, id);
      if (speakApplyNumberTv == null) {
        break missingId;
      }

      id = R.id.speakMessage;
      TextView speakMessage = ViewBindings.findChildViewById(rootView, id);
      if (speakMessage == null) {
        break missingId;
      }

      // The root is cast without a check, so the layout's top element must be a ConstraintLayout.
      return new BjyShowActivityFeatureContainerBinding((ConstraintLayout) rootView, callManageIc,
          chatContainer, giftContainer, giftMenuIv, heartLayout, likeCountTv, likeMenuIv, menuIv,
          openChatIv, openChatRl, shopMenuIv, speakApplyIv, speakApplyNumberTv, speakMessage);
    }
    // getResourceName gives the package:type/name form, for example one ending in
    // id/chatContainer, which goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
