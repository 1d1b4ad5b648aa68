package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's main activity: hands itself to QuickSDKN, forwards the lifecycle to it and listens for
 * network changes.
 */
public class AppActivity extends Cocos2dxActivity {

    private NetWorkStateReceiver netWorkStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // QuickSDKN gets the activity before the receiver exists, since a connectivity broadcast
        // can arrive as soon as it is registered.
        QuickSDKN.onCreate(this);
        // The receiver casts its context to AppActivity, so the activity registers it.
        netWorkStateReceiver = new NetWorkStateReceiver();
        registerReceiver(netWorkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The notch's depth on whichever edge it is, 0 where the screen has none.
        WindowInsets insets = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? getWindow().getDecorView().getRootWindowInsets() : null;
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        // getRootWindowInsets gives null until the view is attached, which is why this runs here
        // and not in onCreate. Example: a top cutout of 80 px with 0 elsewhere gives 80.
        QuickSDKN.setNotchScreenHeight(cutout == null ? 0 : Math.max(
                Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()),
                Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight())));
    }

    /** Called by NetWorkStateReceiver when the network comes back before the SDK was initialised. */
    public void restart() {
        // Runs onDestroy, which unregisters the receiver, then onCreate on a new instance, which
        // registers a new one.
        recreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        QuickSDKN.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        QuickSDKN.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        QuickSDKN.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        QuickSDKN.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        QuickSDKN.onStop();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy. Each onCreate registers exactly one
        // receiver, so this call always has one to remove.
        unregisterReceiver(netWorkStateReceiver);
        QuickSDKN.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        QuickSDKN.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QuickSDKN.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The exit flow decides whether the game closes; the activity does not finish by itself.
        QuickSDKN.onBackPressed();
    }
}
