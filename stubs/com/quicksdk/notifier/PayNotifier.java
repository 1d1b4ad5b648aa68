package com.quicksdk.notifier;

/**
 * Stand-in for QuickSDK's answer to Payment.pay.
 */
public interface PayNotifier {
    void onSuccess(String message, String orderID, String trace);

    void onFailed(String message, String orderID, String trace);

    void onCancel(String message);
}
