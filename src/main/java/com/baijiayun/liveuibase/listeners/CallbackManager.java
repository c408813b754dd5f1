package com.baijiayun.liveuibase.listeners;

import android.content.Context;

import com.baijiayun.livecore.models.LPLiveProductModel;

/**
 * The host's listeners, kept for the rooms that it opens.
 */
public class CallbackManager {
    private static final CallbackManager INSTANCE = new CallbackManager();

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    // Shop: the host's handling of product buttons, in place of opening the product's address.
    public interface ShopProductCallback {
        void onOpenBrowserToBuy(Context context, LPLiveProductModel product);

        void onOpenProductDetail(Context context, LPLiveProductModel product);

        void onExplainProduct(Context context, LPLiveProductModel product);

        void onProductShelfStateChanged(Context context, LPLiveProductModel product, boolean onShelf);
    }

    private ShopProductCallback shopProductCallback;

    public ShopProductCallback getShopProductCallback() {
        return shopProductCallback;
    }

    public void setShopProductCallback(ShopProductCallback shopProductCallback) {
        this.shopProductCallback = shopProductCallback;
    }
}
