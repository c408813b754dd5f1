package com.baijiayun.liveuibase.listeners;

import android.content.Context;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPLiveProductModel;

/**
 * The host's callbacks into the room screens, set once for the whole app.
 */
public class CallbackManager {
    /**
     * Created when the class loads. Every room screen reads the same listeners.
     */
    private static final CallbackManager INSTANCE = new CallbackManager();

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    // Cash reward: told of each cash amount that the user picks.
    private CashClickListener cashClickListener;

    public CashClickListener getCashClickListener() {
        return cashClickListener;
    }

    public void setCashClickListener(CashClickListener cashClickListener) {
        this.cashClickListener = cashClickListener;
    }

    public interface CashClickListener {
        void onClick(String price);
    }

    // Share: the settings' share button hands the room to the host's listener when one is set.
    private SimpleShareListener simpleShareListener;

    public SimpleShareListener getSimpleShareListener() {
        return simpleShareListener;
    }

    public void setSimpleShareListener(SimpleShareListener simpleShareListener) {
        this.simpleShareListener = simpleShareListener;
    }

    // Custom web pages: set, it opens the room's custom web pages in place of the room's web page window.
    private CustomPageListener customPageListener;

    public CustomPageListener getCustomPageListener() {
        return customPageListener;
    }

    public void setCustomPageListener(CustomPageListener customPageListener) {
        this.customPageListener = customPageListener;
    }

    public interface CustomPageListener {
        void onOpenCustomPage(LiveRoom liveRoom, String url);
    }

    // Shop: the host's handling of product buttons, in place of opening the product's address.
    public interface ShopProductCallback {
        void onOpenBrowserToBuy(Context context, LPLiveProductModel product);

        void onOpenProductDetail(Context context, LPLiveProductModel product);

        void onExplainProduct(Context context, LPLiveProductModel product);

        /**
         * onShelf is true when the product is put on the shelf and false when it is taken off.
         */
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
