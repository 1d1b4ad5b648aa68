package com.quicksdk.notifier;

/**
 * Stand-in for QuickSDK's answer to Sdk.init.
 */
public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
