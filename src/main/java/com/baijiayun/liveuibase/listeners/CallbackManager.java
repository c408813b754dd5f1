package com.baijiayun.liveuibase.listeners;

import com.baijiayun.livecore.context.LiveRoom;

/**
 * The host's callbacks into the room screens, set once for the whole app.
 */
public class CallbackManager {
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
}
