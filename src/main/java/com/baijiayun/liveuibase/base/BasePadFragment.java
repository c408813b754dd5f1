package com.baijiayun.liveuibase.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.liveuibase.viewmodel.RouterViewModel;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A fragment of a room screen: inflates its layout and hands the view to init, then
 * registers its observers.
 */
public abstract class BasePadFragment extends Fragment {
    protected RouterViewModel routerViewModel;

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the view to the container.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs before observeActions, so observers can use the views that init set up.
        init(view);
        observeActions();
    }

    protected void init(@NonNull View view) {
    }

    public void setRouterViewModel(RouterViewModel routerViewModel) {
        this.routerViewModel = routerViewModel;
    }

    // Main video panel, chat and whiteboard: the host's context, a scope that ends when the fragment is destroyed,
    // the view-model observers, registered after init, and dialogs.
    protected Context contextReference;
    /**
     * Subscriptions bound to this scope end in onDestroy, not when the view goes.
     */
    protected final AndroidLifecycleScopeProvider scopeProvider = AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY);
    // Shop: the subscriptions that end with the view.
    protected final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        contextReference = context;
        // EE template: a fragment of a room screen takes the router view model that the screen holds.
        if (context instanceof LiveRoomBaseActivity) {
            // Scoped to the activity, so every fragment on the screen shares one instance.
            routerViewModel = new ViewModelProvider((LiveRoomBaseActivity) context).get(RouterViewModel.class);
        }
    }

    protected void observeActions() {
    }

    protected void showDialogFragment(DialogFragment fragment) {
        // Tagged with the class name, so a lookup by that name finds it.
        fragment.show(getParentFragmentManager(), fragment.getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear keeps the composite usable, so a view created again can add new subscriptions.
        compositeDisposable.clear();
    }
}
