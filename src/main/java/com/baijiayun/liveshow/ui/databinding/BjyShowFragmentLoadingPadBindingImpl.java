/*
 * Keeps the tech-support logo of the pad loading layout in step with the bound fragment. A 64-bit
 * dirty mask records what changed: 0x1 when the fragment is set, 0x2 after invalidateAll. Both
 * setters request a rebind, and executeBindings later takes and clears the mask under a lock. If
 * either bit is set, it reads showTechSupport from the fragment and shows or hides the view in
 * slot 1. The constructor calls invalidateAll, so the first pass always runs even before a
 * fragment is set.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.liveshow.ui.BR;
import com.baijiayun.liveshow.ui.R;

/**
 * Shows the technical-support logo when loadingFragment.showTechSupport() is true.
 */
public class BjyShowFragmentLoadingPadBindingImpl extends BjyShowFragmentLoadingPadBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps plain ids to slots in the bindings array: slots 2 to 4 hold views found by id.
        // Slots 0 and 1 are the root and the tagged view that carries an expression.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fragment_loading_back, 2);
        sViewsWithIds.put(R.id.fragment_loading_pb, 3);
        sViewsWithIds.put(R.id.tv_fragment_loading_tech_support, 4);
    }
    // views
    @NonNull
    private final android.view.ViewGroup mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    // listeners

    public BjyShowFragmentLoadingPadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots match the largest index used here, 4, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private BjyShowFragmentLoadingPadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            );
        this.mboundView0 = (android.view.ViewGroup) bindings[0];
        // Clears the tag that mapBindings used to find this view, now that the view is held in a
        // field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view so later bind calls on the same view can find it.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any earlier bits are replaced by the all-bindings
                // bit 0x2. This also overwrites the all-ones initial value.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns true only for BR.loadingFragment; any other id is ignored and reported as not
        // set.
        if (BR.loadingFragment == variableId) {
            setLoadingFragment((com.baijiayun.liveshow.ui.loading.LoadingPadFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoadingFragment(@Nullable com.baijiayun.liveshow.ui.loading.LoadingPadFragment LoadingFragment) {
        this.mLoadingFragment = LoadingFragment;
        synchronized(this) {
            // ORing keeps a pending 0x2 from invalidateAll, so a full pass set up earlier is not
            // lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.loadingFragment);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so there is never a
        // field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter called while bindings run sets
            // fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.baijiayun.liveshow.ui.loading.LoadingPadFragment loadingFragment = mLoadingFragment;
        boolean loadingFragmentShowTechSupport = false;
        int loadingFragmentShowTechSupportViewVISIBLEViewGONE = 0;

        // Mask 0x3 covers both bits. Either setting the fragment or a full invalidation recomputes
        // the visibility.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null fragment leaves the flag false, so the logo is GONE until a fragment reports
            // true.
            if (loadingFragment != null) {
                // read loadingFragment.showTechSupport()
                loadingFragmentShowTechSupport = loadingFragment.showTechSupport();
            }
                // read loadingFragment.showTechSupport() ? View.VISIBLE : View.GONE
                loadingFragmentShowTechSupportViewVISIBLEViewGONE = ((loadingFragmentShowTechSupport) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView1.setVisibility(loadingFragmentShowTechSupportViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: loadingFragment
        0x2L: null
    flag mapping end*/
}
