package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

/**
 * Stand-in for QuickSDK's billing: there is no payment service here, so every order stays unpaid.
 */
public class Payment {

    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.d("QuickSDK", "pay order: " + orderInfo + " role: " + roleInfo + ", unpaid");
        PayNotifier notifier = QuickSDK.getInstance().payNotifier;
        if (notifier != null) notifier.onFailed("unpaid", orderInfo.getCpOrderID(), "");
    }
}
