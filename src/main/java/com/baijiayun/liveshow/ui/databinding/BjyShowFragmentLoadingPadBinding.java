/*
 * Data-binding base for the pad loading layout. It exposes the back image, the progress bar and
 * the tech-support container as fields, and holds the loadingFragment variable that layout
 * expressions read. The setter is abstract, because the subclass chosen by the data-binding
 * runtime marks the variable dirty and schedules the rebind. Every inflate and bind overload ends
 * in ViewDataBinding.inflateInternal or bind with this layout's id. When no component is given,
 * they use DataBindingUtil's default component.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baijiayun.liveshow.ui.R;
import com.baijiayun.liveshow.ui.loading.LoadingPadFragment;

/**
 * Binding for the pad loading layout: exposes its views and the loadingFragment variable, and
 * leaves the rebinding work to the Impl subclass.
 */
public abstract class BjyShowFragmentLoadingPadBinding extends ViewDataBinding {
  @NonNull
  public final ImageView fragmentLoadingBack;

  @NonNull
  public final ProgressBar fragmentLoadingPb;

  @NonNull
  public final LinearLayout tvFragmentLoadingTechSupport;

  /**
   * Written only by the subclass's setLoadingFragment and read during its executeBindings. It
   * stays null until set, which the bindings treat as hiding the tech-support logo.
   */
  @Bindable
  protected LoadingPadFragment mLoadingFragment;

  protected BjyShowFragmentLoadingPadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView fragmentLoadingBack, ProgressBar fragmentLoadingPb,
      LinearLayout tvFragmentLoadingTechSupport) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentLoadingBack = fragmentLoadingBack;
    this.fragmentLoadingPb = fragmentLoadingPb;
    this.tvFragmentLoadingTechSupport = tvFragmentLoadingTechSupport;
  }

  /**
   * Implementations store the fragment, flag it dirty and request a rebind, so views update on the
   * next frame rather than at once.
   */
  public abstract void setLoadingFragment(@Nullable LoadingPadFragment loadingFragment);

  @Nullable
  public LoadingPadFragment getLoadingFragment() {
    return mLoadingFragment;
  }

  @NonNull
  public static BjyShowFragmentLoadingPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, inflateInternal adds the inflated root to the given container.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BjyShowFragmentLoadingPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.bjy_show_fragment_loading_pad, root, attachToRoot, component);
  }

  @NonNull
  public static BjyShowFragmentLoadingPadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BjyShowFragmentLoadingPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent, so the inflated root is detached and gets no layout params from a
    // container.
    return ViewDataBinding.<BjyShowFragmentLoadingPadBinding>inflateInternal(inflater, R.layout.bjy_show_fragment_loading_pad, null, false, component);
  }

  public static BjyShowFragmentLoadingPadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BjyShowFragmentLoadingPadBinding bind(@NonNull View view, @Nullable Object component) {
    // The runtime picks the binding class for this layout id and builds it around the existing
    // view, so the cast holds for views inflated from this layout.
    return (BjyShowFragmentLoadingPadBinding)bind(component, view, R.layout.bjy_show_fragment_loading_pad);
  }
}
