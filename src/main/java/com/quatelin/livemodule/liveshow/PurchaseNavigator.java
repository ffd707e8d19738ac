package com.quatelin.livemodule.liveshow;

import android.content.Context;

import com.quatelin.livemodule.liveshow.model.PurchaseRequest;

/**
 * Opens the buy screen of a purchase, from a link in a chat.
 */
public class PurchaseNavigator {

    private static PurchaseNavigator instance;

    public static synchronized PurchaseNavigator getInstance() {
        if (instance == null) {
            instance = new PurchaseNavigator();
        }
        return instance;
    }

    private PurchaseNavigator() {
    }

    public void openPurchase(Context context, PurchaseRequest request) {
        LiveShowManager.getInstance().startPurchase(context, request);
    }
}
