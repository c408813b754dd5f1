package com.baijiayun.liveuibase.listeners;

/**
 * The callbacks that the host hands to the templates.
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
}
