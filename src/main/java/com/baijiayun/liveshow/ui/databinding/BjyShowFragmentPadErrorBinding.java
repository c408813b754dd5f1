/*
 * Declares the data-binding contract for the pad error layout. It exposes the layout's six view
 * references and three bindable variables: a Boolean flag, an error model and the owning pad
 * fragment. Callers get an instance from one of the inflate or bind factories. They then set the
 * variables through the abstract setters, which a concrete subclass implements to refresh the
 * views. The getters return whatever the setters last stored, and start out null.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baijiayun.liveshow.ui.R;
import com.baijiayun.liveshow.ui.error.ErrorPadFragment;
import com.baijiayun.liveuibase.error.ErrorFragmentModel;

/**
 * Subclasses fill the views and variables in, and the layout id used for inflation is fixed to
 * bjy_show_fragment_pad_error.
 */
public abstract class BjyShowFragmentPadErrorBinding extends ViewDataBinding {
  @NonNull
  public final ImageView fragmentErrorBack;

  @NonNull
  public final TextView fragmentErrorReason;

  @NonNull
  public final TextView fragmentErrorRetry;

  @NonNull
  public final TextView fragmentErrorSuggestion;

  @NonNull
  public final TextView fragmentErrorTitle;

  @NonNull
  public final TextView tvLogo;

  /**
   * Stays null until setCheckUnique runs, so readers must treat null as the unset state.
   */
  @Bindable
  protected Boolean mCheckUnique;

  @Bindable
  protected ErrorFragmentModel mErrorModel;

  /**
   * Holds the fragment whose methods the layout calls; a null value leaves clicks without a
   * target.
   */
  @Bindable
  protected ErrorPadFragment mErrorFragment;

  /**
   * Receives views already located by the subclass's layout scan; the three super arguments are
   * passed through to ViewDataBinding unchanged.
   */
  protected BjyShowFragmentPadErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView fragmentErrorBack, TextView fragmentErrorReason, TextView fragmentErrorRetry,
      TextView fragmentErrorSuggestion, TextView fragmentErrorTitle, TextView tvLogo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentErrorBack = fragmentErrorBack;
    this.fragmentErrorReason = fragmentErrorReason;
    this.fragmentErrorRetry = fragmentErrorRetry;
    this.fragmentErrorSuggestion = fragmentErrorSuggestion;
    this.fragmentErrorTitle = fragmentErrorTitle;
    this.tvLogo = tvLogo;
  }

  /**
   * Implementations must store the value in mCheckUnique and schedule a rebind, because the getter
   * only reads that field.
   */
  public abstract void setCheckUnique(@Nullable Boolean checkUnique);

  @Nullable
  public Boolean getCheckUnique() {
    return mCheckUnique;
  }

  public abstract void setErrorModel(@Nullable ErrorFragmentModel errorModel);

  @Nullable
  public ErrorFragmentModel getErrorModel() {
    return mErrorModel;
  }

  public abstract void setErrorFragment(@Nullable ErrorPadFragment errorFragment);

  @Nullable
  public ErrorPadFragment getErrorFragment() {
    return mErrorFragment;
  }

  /**
   * Uses the default binding component set on DataBindingUtil, which is null unless the app
   * installed one.
   */
  @NonNull
  public static BjyShowFragmentPadErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BjyShowFragmentPadErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the fixed layout and returns its binding, so the concrete binding
    // type comes from the layout rather than from this class.
    return ViewDataBinding.inflateInternal(inflater, R.layout.bjy_show_fragment_pad_error, root, attachToRoot, component);
  }

  @NonNull
  public static BjyShowFragmentPadErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BjyShowFragmentPadErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view is inflated without layout params from any
    // container and is never attached.
    return ViewDataBinding.<BjyShowFragmentPadErrorBinding>inflateInternal(inflater, R.layout.bjy_show_fragment_pad_error, null, false, component);
  }

  /**
   * Binds a view that was already inflated from the same layout, without inflating anything new.
   */
  public static BjyShowFragmentPadErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BjyShowFragmentPadErrorBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses a binding already attached to the view when there is one; the cast assumes the view
    // came from bjy_show_fragment_pad_error.
    return (BjyShowFragmentPadErrorBinding)bind(component, view, R.layout.bjy_show_fragment_pad_error);
  }
}
