/*
 * Typed holder for the bjy_show_activity_live_show layout: a ConstraintLayout root, eighteen
 * required child views covering the video, PPT, gift, lottery, shop and clear-screen areas, and a
 * nested BjyShowLayoutHeaderBinding for the header. inflate creates the tree and passes its root
 * to bind. bind resolves each id in turn and throws NullPointerException naming the first one it
 * cannot find. The header is found as a plain View and then handed to its own binding class within
 * the same call.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveshow.ui.R;
import com.baijiayun.liveshow.ui.view.CustomerGiftView;
import com.baijiayun.liveshow.ui.view.clearscreen.ClearScreenLayout;
import com.baijiayun.liveuibase.base.BaseLayer;
import com.baijiayun.liveuibase.toolbox.lottery.LotteryCommandBubbleView;

public final class BjyShowActivityLiveShowBinding implements ViewBinding {
  /**
   * Reachable only through getRoot, which returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so the lookup for back_background_view accepts any view class.
   */
  @NonNull
  public final View backBackgroundView;

  @NonNull
  public final AppCompatImageView backIv;

  @NonNull
  public final Button btnStartClass;

  /**
   * This is a custom view class: bind assigns the view under this id to ClearScreenLayout, so a
   * different class in the layout throws ClassCastException.
   */
  @NonNull
  public final ClearScreenLayout clearScreenContainer;

  @NonNull
  public final ConstraintLayout dragContainer;

  @NonNull
  public final FrameLayout dynamicGiftEffectsContainer;

  @NonNull
  public final TextView exitClearedTv;

  @NonNull
  public final FrameLayout fullContainer;

  @NonNull
  public final CustomerGiftView giftView;

  /**
   * Typed as BaseLayer from the shared UI module, so the layout element must be a BaseLayer or a
   * subclass.
   */
  @NonNull
  public final BaseLayer liveShowToolboxWindowLayer;

  @NonNull
  public final FrameLayout lotteryAnimContainer;

  @NonNull
  public final LotteryCommandBubbleView lotteryContainer;

  @NonNull
  public final FrameLayout mainVideoContainer;

  @NonNull
  public final FrameLayout pptContainer;

  /**
   * Also a plain View, so pptGuideline only needs to exist, whatever its class.
   */
  @NonNull
  public final View pptGuideline;

  @NonNull
  public final FrameLayout productExplainContainer;

  @NonNull
  public final FrameLayout shopContainer;

  @NonNull
  public final FrameLayout topFullContainer;

  /**
   * Holds the header's own binding rather than a view, and the header's root is reached through
   * topHeaderLayout.getRoot().
   */
  @NonNull
  public final BjyShowLayoutHeaderBinding topHeaderLayout;

  /**
   * Private, so callers obtain instances only through inflate or bind.
   */
  private BjyShowActivityLiveShowBinding(@NonNull ConstraintLayout rootView,
      @NonNull View backBackgroundView, @NonNull AppCompatImageView backIv,
      @NonNull Button btnStartClass, @NonNull ClearScreenLayout clearScreenContainer,
      @NonNull ConstraintLayout dragContainer, @NonNull FrameLayout dynamicGiftEffectsContainer,
      @NonNull TextView exitClearedTv, @NonNull FrameLayout fullContainer,
      @NonNull CustomerGiftView giftView, @NonNull BaseLayer liveShowToolboxWindowLayer,
      @NonNull FrameLayout lotteryAnimContainer, @NonNull LotteryCommandBubbleView lotteryContainer,
      @NonNull FrameLayout mainVideoContainer, @NonNull FrameLayout pptContainer,
      @NonNull View pptGuideline, @NonNull FrameLayout productExplainContainer,
      @NonNull FrameLayout shopContainer, @NonNull FrameLayout topFullContainer,
      @NonNull BjyShowLayoutHeaderBinding topHeaderLayout) {
    this.rootView = rootView;
    this.backBackgroundView = backBackgroundView;
    this.backIv = backIv;
    this.btnStartClass = btnStartClass;
    this.clearScreenContainer = clearScreenContainer;
    this.dragContainer = dragContainer;
    this.dynamicGiftEffectsContainer = dynamicGiftEffectsContainer;
    this.exitClearedTv = exitClearedTv;
    this.fullContainer = fullContainer;
    this.giftView = giftView;
    this.liveShowToolboxWindowLayer = liveShowToolboxWindowLayer;
    this.lotteryAnimContainer = lotteryAnimContainer;
    this.lotteryContainer = lotteryContainer;
    this.mainVideoContainer = mainVideoContainer;
    this.pptContainer = pptContainer;
    this.pptGuideline = pptGuideline;
    this.productExplainContainer = productExplainContainer;
    this.shopContainer = shopContainer;
    this.topFullContainer = topFullContainer;
    this.topHeaderLayout = topHeaderLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyShowActivityLiveShowBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attach, so the view is returned detached for the caller to
    // add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyShowActivityLiveShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true, inflate would return parent, and bind would
    // look for ids under the wrong root.
    View root = inflater.inflate(R.layout.bjy_show_activity_live_show, parent, false);
    // When the flag is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyShowActivityLiveShowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this block jumps to the error path with id still set to the id whose lookup
    // failed.
    missingId: {
      // Nineteen lookups run in constructor order. For example, if shopContainer were missing,
      // every earlier view would be found and the exception would name shopContainer, not any
      // later view.
      id = R.id.back_background_view;
      View backBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backBackgroundView == null) {
        break missingId;
      }

      id = R.id.back_iv;
      AppCompatImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.btnStartClass;
      Button btnStartClass = ViewBindings.findChildViewById(rootView, id);
      if (btnStartClass == null) {
        break missingId;
      }

      id = R.id.clearScreenContainer;
      ClearScreenLayout clearScreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (clearScreenContainer == null) {
        break missingId;
      }

      id = R.id.dragContainer;
      ConstraintLayout dragContainer = ViewBindings.findChildViewById(rootView, id);
      if (dragContainer == null) {
        break missingId;
      }

      id = R.id.dynamic_gift_effects_container;
      FrameLayout dynamicGiftEffectsContainer = ViewBindings.findChildViewById(rootView, id);
      if (dynamicGiftEffectsContainer == null) {
        break missingId;
      }

      id = R.id.exitClearedTv;
      TextView exitClearedTv = ViewBindings.findChildViewById(rootView, id);
      if (exitClearedTv == null) {
        break missingId;
      }

      id = R.id.full_container;
      FrameLayout fullContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullContainer == null) {
        break missingId;
      }

      id = R.id.giftView;
      CustomerGiftView giftView = ViewBindings.findChildViewById(rootView, id);
      if (giftView == null) {
        break missingId;
      }

      id = R.id.live_show_toolbox_window_layer;
      BaseLayer liveShowToolboxWindowLayer = ViewBindings.findChildViewById(rootView, id);
      if (liveShowToolboxWindowLayer == null) {
        break missingId;
      }

      id = R.id.lottery_anim_container;
      FrameLayout lotteryAnimContainer = ViewBindings.findChildViewById(rootView, id);
      if (lotteryAnimContainer == null) {
        break missingId;
      }

      id = R.id.lottery_container;
      LotteryCommandBubbleView lotteryContainer = ViewBindings.findChildViewById(rootView, id);
      if (lotteryContainer == null) {
        break missingId;
      }

      id = R.id.mainVideoContainer;
      FrameLayout mainVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainVideoContainer == null) {
        break missingId;
      }

      id = R.id.pptContainer;
      FrameLayout pptContainer = ViewBindings.findChildViewById(rootView, id);
      if (pptContainer == null) {
        break missingId;
      }

      id = R.id.pptGuideline;
      View pptGuideline = ViewBindings.findChildViewById(rootView, id);
      if (pptGuideline == null) {
        break missingId;
      }

      id = R.id.productExplainContainer;
      FrameLayout productExplainContainer = ViewBindings.findChildViewById(rootView, id);
      if (productExplainContainer == null) {
        break missingId;
      }

      id = R.id.shopContainer;
      FrameLayout shopContainer = ViewBindings.findChildViewById(rootView, id);
      if (shopContainer == null) {
        break missingId;
      }

      id = R.id.top_full_container;
      FrameLayout topFullContainer = ViewBindings.findChildViewById(rootView, id);
      if (topFullContainer == null) {
        break missingId;
      }

      // The header is found as an untyped View and then wrapped by its own binding class.
      id = R.id.top_header_layout;
      View topHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (topHeaderLayout == null) {
        break missingId;
      }
      // The header binding is built before the constructor runs, so the outer binding exists only
      // once the header binding has been produced.
      BjyShowLayoutHeaderBinding binding_topHeaderLayout = BjyShowLayoutHeaderBinding.bind(topHeaderLayout);

      // The unchecked root cast requires the layout's top element to be a ConstraintLayout.
      return new BjyShowActivityLiveShowBinding((ConstraintLayout) rootView, backBackgroundView,
          backIv, btnStartClass, clearScreenContainer, dragContainer, dynamicGiftEffectsContainer,
          exitClearedTv, fullContainer, giftView, liveShowToolboxWindowLayer, lotteryAnimContainer,
          lotteryContainer, mainVideoContainer, pptContainer, pptGuideline, productExplainContainer,
          shopContainer, topFullContainer, binding_topHeaderLayout);
    }
    // Turns the stored id into its resource name for the message, and this throw is reached only
    // when a lookup broke out above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
