/*
 * Implements the pad error binding, turning three variables into the texts, click handlers and
 * logo visibility of an error screen. Each setter stores its value, sets a dirty bit and requests
 * a rebind. executeBindings later takes and clears those bits, derives the title, button and
 * reason strings from the Boolean flag and the model, and writes only the views whose inputs
 * changed. The back and retry clicks go through two numbered callbacks into
 * _internalCallbackOnClick, which forwards them to the bound fragment. All dirty-flag reads and
 * writes happen under the instance lock, so setters and a rebind can overlap safely.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.liveshow.ui.BR;
import com.baijiayun.liveshow.ui.R;

public class BjyShowFragmentPadErrorBindingImpl extends BjyShowFragmentPadErrorBinding implements com.baijiayun.liveshow.ui.generated.callback.OnClickListener.Listener {

    /**
     * The layout includes no other binding layouts, so there is nothing to pass for includes.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // fragment_error_suggestion has no expression bound to it, so it is found by id and placed
        // in slot 6, the slot the constructor casts to the suggestion TextView.
        sViewsWithIds.put(R.id.fragment_error_suggestion, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback2;
    @NonNull
    private final android.view.View.OnClickListener mCallback1;

    public BjyShowFragmentPadErrorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots hold the scanned views: 0 root RelativeLayout, 1 back image, 2 title, 3
        // reason, 4 retry, 5 logo text and 6 suggestion.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private BjyShowFragmentPadErrorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable objects are watched, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the binding tags the layout scan relied on; the suggestion view is left alone
        // because it was found by id rather than by tag.
        this.fragmentErrorBack.setTag(null);
        this.fragmentErrorReason.setTag(null);
        this.fragmentErrorRetry.setTag(null);
        this.fragmentErrorTitle.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvLogo.setTag(null);
        // Tags the root with this binding so a later bind call on the same view can return it.
        setRootTag(root);
        // listeners
        mCallback2 = new com.baijiayun.liveshow.ui.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.baijiayun.liveshow.ui.generated.callback.OnClickListener(this, 1);
        // Without this first full invalidation no texts or listeners would be set until a variable
        // changed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of both the 0xb and 0xc masks and gates listener setup, so this one
                // bit forces every branch of executeBindings. It also overwrites the all-ones
                // initial value of mDirtyFlags before any binding runs.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still pending; there are no child bindings to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id this layout doesn't declare, so generic callers can tell the
        // variable was not accepted.
        boolean variableSet = true;
        if (BR.checkUnique == variableId) {
            setCheckUnique((java.lang.Boolean) variable);
        }
        else if (BR.errorModel == variableId) {
            setErrorModel((com.baijiayun.liveuibase.error.ErrorFragmentModel) variable);
        }
        else if (BR.errorFragment == variableId) {
            setErrorFragment((com.baijiayun.liveshow.ui.error.ErrorPadFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCheckUnique(@Nullable java.lang.Boolean CheckUnique) {
        // Setting several variables before the next frame merges their bits into one
        // executeBindings pass.
        this.mCheckUnique = CheckUnique;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.checkUnique);
        super.requestRebind();
    }
    @Override
    public void setErrorModel(@Nullable com.baijiayun.liveuibase.error.ErrorFragmentModel ErrorModel) {
        this.mErrorModel = ErrorModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.errorModel);
        super.requestRebind();
    }
    @Override
    public void setErrorFragment(@Nullable com.baijiayun.liveshow.ui.error.ErrorPadFragment ErrorFragment) {
        this.mErrorFragment = ErrorFragment;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.errorFragment);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change can ever require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a setter that runs during binding marks a new
        // pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean checkUnique = mCheckUnique;
        com.baijiayun.liveuibase.error.ErrorFragmentModel errorModel = mErrorModel;
        com.baijiayun.liveshow.ui.error.ErrorPadFragment errorFragment = mErrorFragment;
        java.lang.String errorModelTitle = null;
        int errorFragmentShowTechSupportViewVISIBLEViewINVISIBLE = 0;
        java.lang.String notCheckUniqueLiveEnterRoomLiveRetry = null;
        boolean errorFragmentShowTechSupport = false;
        boolean checkUniqueBoolean1 = false;
        java.lang.String errorModelContent = null;
        boolean errorModelShowFinish = false;
        java.lang.String titleText = null;
        java.lang.String retryText = null;
        java.lang.String reasonText = null;
        boolean checkUniqueBoolean = false;

        // 0xb covers checkUnique (0x1), errorModel (0x2) and a full rebind (0x8), the inputs of
        // the three texts.
        if ((dirtyFlags & 0xbL) != 0) {
                // safeUnbox turns a null Boolean into false, so an unset flag makes
                // checkUniqueBoolean1 true and selects the built-in teacher-in and conflict
                // strings.
                checkUniqueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(checkUnique);
            if (errorModel != null) {
                // read errorModel.showFinish
                errorModelShowFinish = errorModel.showFinish();
            }
                // Records which arm of the showFinish choice is live: 0x800 for the finish label,
                // 0x400 when the retry or enter-room label is still needed.
                if((dirtyFlags & 0xbL) != 0) {
                    if(errorModelShowFinish) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }

                // read !checkUnique
                checkUniqueBoolean1 = !checkUniqueBoolean;
                // The enter-room or retry label is only relevant when showFinish is false, so its
                // branch bits are set only under 0x400.
                if((dirtyFlags & 0x400L) != 0) {
                    if(checkUniqueBoolean1) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                // 0x100 and 0x1000 mark that the title and content must come from the model, which
                // happens only when checkUnique is true.
                if((dirtyFlags & 0xbL) != 0) {
                    if(checkUniqueBoolean1) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x1000L;
                    }
                }
        }

        // 0xc covers errorFragment (0x4) and a full rebind, the only inputs to the logo
        // visibility.
        if ((dirtyFlags & 0xcL) != 0) {
            if (errorFragment != null) {
                // read errorFragment.showTechSupport()
                errorFragmentShowTechSupport = errorFragment.showTechSupport();
            }
                if((dirtyFlags & 0xcL) != 0) {
                    if(errorFragmentShowTechSupport) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                // read errorFragment.showTechSupport() ? View.VISIBLE : View.INVISIBLE
                errorFragmentShowTechSupportViewVISIBLEViewINVISIBLE = ((errorFragmentShowTechSupport) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }

        // Worked case: checkUnique null gives checkUniqueBoolean1 true, so the label becomes
        // live_enter_room; checkUnique true gives live_retry.
        if ((dirtyFlags & 0x400L) != 0) {
                // read !checkUnique ? @string/live_enter_room : @string/live_retry
                notCheckUniqueLiveEnterRoomLiveRetry = ((checkUniqueBoolean1) ? (localizeStringFromResource(fragmentErrorRetry, com.baijiayun.liveshow.ui.R.string.live_enter_room)) : (localizeStringFromResource(fragmentErrorRetry, com.baijiayun.liveshow.ui.R.string.live_retry)));
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // A null model leaves the title null, and the title view is then given null text.
            if (errorModel != null) {
                // read errorModel.title
                errorModelTitle = errorModel.getTitle();
            }
        }
        if ((dirtyFlags & 0x1000L) != 0) {
            if (errorModel != null) {
                // read errorModel.content
                errorModelContent = errorModel.getContent();
            }
        }

        // Example: checkUnique true, model not finished, so the title and reason come from the
        // model and the button reads live_retry. With showFinish true the button reads live_i_know
        // whatever the flag is.
        if ((dirtyFlags & 0xbL) != 0) {
                // read !checkUnique ? @string/live_show_teacher_in : errorModel.title
                titleText = ((checkUniqueBoolean1) ? (localizeStringFromResource(fragmentErrorTitle, com.baijiayun.liveshow.ui.R.string.live_show_teacher_in)) : (errorModelTitle));
                // read errorModel.showFinish ? @string/live_i_know : (!checkUnique ? @string/live_enter_room : @string/live_retry)
                retryText = ((errorModelShowFinish) ? (localizeStringFromResource(fragmentErrorRetry, com.baijiayun.liveshow.ui.R.string.live_i_know)) : (notCheckUniqueLiveEnterRoomLiveRetry));
                // read !checkUnique ? @string/live_show_login_enter_conflict_tip : errorModel.content
                reasonText = ((checkUniqueBoolean1) ? (localizeStringFromResource(fragmentErrorReason, com.baijiayun.liveshow.ui.R.string.live_show_login_enter_conflict_tip)) : (errorModelContent));
        }

        // All three texts are written together because they share the same 0xb inputs.
        if ((dirtyFlags & 0xbL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fragmentErrorReason, reasonText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fragmentErrorRetry, retryText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fragmentErrorTitle, titleText);
        }
        // Listeners are attached only on a full rebind, since the callback objects never change
        // after construction.
        if ((dirtyFlags & 0x8L) != 0) {
            this.fragmentErrorBack.setOnClickListener(mCallback1);
            this.fragmentErrorRetry.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.tvLogo.setVisibility(errorFragmentShowTechSupportViewVISIBLEViewINVISIBLE);
        }
    }
    /**
     * Looks strings up through the target view's resources, so the view's current configuration
     * and locale decide the text.
     */
    private static String localizeStringFromResource(TextView targetView, int resId) {
        return targetView.getResources().getString(resId);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case copies mErrorFragment into a local first, so a concurrent
        // setErrorFragment(null) can't clear it between the null check and the call; a null
        // fragment makes the click a no-op.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // errorFragment
                com.baijiayun.liveshow.ui.error.ErrorPadFragment errorFragment = mErrorFragment;
                // errorFragment != null
                boolean errorFragmentJavaLangObjectNull = false;

                errorFragmentJavaLangObjectNull = (errorFragment) != (null);
                if (errorFragmentJavaLangObjectNull) {
                    errorFragment.retry();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // errorFragment
                com.baijiayun.liveshow.ui.error.ErrorPadFragment errorFragment = mErrorFragment;
                // errorFragment != null
                boolean errorFragmentJavaLangObjectNull = false;

                errorFragmentJavaLangObjectNull = (errorFragment) != (null);
                if (errorFragmentJavaLangObjectNull) {
                    errorFragment.onBack();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: checkUnique
        0x2L: errorModel
        0x4L: errorFragment
        0x8L: null
        0x10L / 0x20L: !checkUnique false / true (retry text)
        0x40L / 0x80L: errorFragment.showTechSupport() false / true
        0x100L / 0x200L: !checkUnique false / true (title)
        0x400L / 0x800L: errorModel.showFinish false / true
        0x1000L / 0x2000L: !checkUnique false / true (reason)
    flag mapping end*/
}
