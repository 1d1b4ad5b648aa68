package com.quicksdk.notifier;

/**
 * Stand-in for QuickSDK's answer to Sdk.exit.
 */
public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
