package com.baijiayun.liveuibase.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

/**
 * A fragment of a room screen: inflates its layout and hands the view to init.
 */
public abstract class BasePadFragment extends Fragment {
    protected RouterViewModel routerViewModel;

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    protected void init(@NonNull View view) {
    }

    public void setRouterViewModel(RouterViewModel routerViewModel) {
        this.routerViewModel = routerViewModel;
    }

    // A fragment of a room screen takes the router view model that the screen holds.
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof LiveRoomBaseActivity) {
            routerViewModel = new ViewModelProvider((LiveRoomBaseActivity) context).get(RouterViewModel.class);
        }
    }
}
