/*
 * Stub: each connected login signs in a new random guest, reporting a switch when someone was
 * signed in. Logout clears the account and fails when nobody was.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LogoutNotifier;

import java.util.UUID;

/**
 * Stand-in for QuickSDK's accounts: with no sign-in service here, login signs in a new guest
 * account, and a login while somebody is signed in switches to another one.
 */
public class User {

    private static final User instance = new User();

    private UserInfo signedIn;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        QuickSDK quickSdk = QuickSDK.getInstance();
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            if (quickSdk.loginNotifier != null) quickSdk.loginNotifier.onFailed("No network connection", "");
            return;
        }
        boolean switching = signedIn != null;
        String uid = UUID.randomUUID().toString();
        signedIn = new UserInfo(uid, "guest-" + uid.substring(0, 8), UUID.randomUUID().toString());
        if (switching) {
            if (quickSdk.switchAccountNotifier != null) quickSdk.switchAccountNotifier.onSuccess(signedIn);
        } else if (quickSdk.loginNotifier != null) {
            quickSdk.loginNotifier.onSuccess(signedIn);
        }
    }

    public void logout(Activity activity) {
        LogoutNotifier notifier = QuickSDK.getInstance().logoutNotifier;
        boolean wasSignedIn = signedIn != null;
        signedIn = null;
        if (notifier == null) return;
        if (wasSignedIn) notifier.onSuccess();
        else notifier.onFailed("Nobody is signed in", "");
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        Log.d("QuickSDK", (isCreateRole ? "role created: " : "role updated: ") + roleInfo);
    }
}
