package com.baijiayun.liveshow.ui.shop;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.liveshow.ui.R;
import com.baijiayun.liveshow.ui.base.LiveShowBaseFragment;
import com.baijiayun.liveshow.ui.base.LiveShowRouterViewModel;

/**
 * Hosts ShopFragment as a dialog owned by this fragment's child fragment manager.
 */
public class ShopContainerFragment extends LiveShowBaseFragment {

    private ShopFragment shopFragment;

    @Override
    public int getLayoutId() {
        return R.layout.live_show_shop_container_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        routerViewModel = new ViewModelProvider(getActivity()).get(LiveShowRouterViewModel.class);

        // The same ShopFragment instance, or the one the child manager restored, is kept when this
        // view is rebuilt, and only shown when not yet added. The live room must be set before
        // show(), because ShopFragment reads it in onViewCreated.
        if (shopFragment == null) {
            shopFragment = (ShopFragment) getChildFragmentManager().findFragmentByTag(ShopFragment.class.getSimpleName());
        }
        if (shopFragment == null) {
            shopFragment = new ShopFragment();
        }
        shopFragment.setLiveRoom(routerViewModel.liveRoom);
        if (!shopFragment.isAdded()) {
            shopFragment.show(getChildFragmentManager(), ShopFragment.class.getSimpleName());
        }
    }
}
