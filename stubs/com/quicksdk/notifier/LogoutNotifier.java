package com.quicksdk.notifier;

/**
 * Stand-in for QuickSDK's answer to User.logout.
 */
public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
