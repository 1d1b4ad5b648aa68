/*
 * Stub: init answers the InitNotifier on the UI thread, exit answers the ExitNotifier directly,
 * and the lifecycle methods are empty.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;

/**
 * Stand-in for QuickSDK's entry point: init and exit succeed at once; the lifecycle calls have
 * nothing to do here.
 */
public class Sdk {

    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() {
        return instance;
    }

    public void init(Activity activity, String productCode, String productKey) {
        InitNotifier notifier = QuickSDK.getInstance().initNotifier;
        if (notifier != null) activity.runOnUiThread(notifier::onSuccess);
    }

    public void exit(Activity activity) {
        ExitNotifier notifier = QuickSDK.getInstance().exitNotifier;
        if (notifier != null) notifier.onSuccess();
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }
}
