/*
 * Checks, on the fresh activity that GameCase starts, what QuickSDKN reports before init and how
 * connectivity broadcasts reach the game. JS hears networkChange only after initSdk has named its
 * handlers, and a lost connection shows a toast. Coming back online destroys the activity only
 * while the SDK is uninitialised.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Build;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class AppActivityTest extends GameCase {

    @Test
    public void startHandsTheActivityToQuickSdkn() {
        assertEquals("{\"sdkType\":1,\"isInitSdk\":false}", QuickSDKN.getSdkInfo());
    }

    @Test
    public void networkChangesReachJsOnceInitSdkNamedTheHandler() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        // Before initSdk the Wi-Fi change leaves the JS log empty.
        assertEquals(List.of(), js());

        initSdkNamingAll();
        network(-1);
        assertTrue(ShadowToast.showedToast("无网络连接,请确认wifi或者移动数据网络连接是否正确！"));
        network(ConnectivityManager.TYPE_WIFI);
        network(ConnectivityManager.TYPE_MOBILE);
        // Indexes 0 and 1 hold initSdk's notch height and initSucceed, so the network codes start
        // at 2: no network gives '0', Wi-Fi '1', mobile '2'.
        assertEquals(List.of("jsb.__CALLGAME(networkChange, '0')", "jsb.__CALLGAME(networkChange, '1')",
                "jsb.__CALLGAME(networkChange, '2')"), js().subList(2, 5));
    }

    @Test
    public void networksWithoutInfoAreSkipped() throws Exception {
        initSdkNamingAll();
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        network(ConnectivityManager.TYPE_WIFI);
        // A second network with null info is added beside Wi-Fi, and the broadcast still reports
        // '1'.
        shadowOf(manager).addNetwork(ShadowNetwork.newInstance(1), null);
        broadcastNetwork();

        int sdkInt = Build.VERSION.SDK_INT;
        // Reporting KitKat with both per-type infos null must give '0'. SDK_INT is static, so
        // finally restores it or later tests would see KitKat.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
        try {
            shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
            shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
            broadcastNetwork();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdkInt);
        }
        // Index 2 is the plain Wi-Fi broadcast, index 3 the one with the info-less extra network,
        // and index 4 the KitKat one.
        assertEquals(List.of("jsb.__CALLGAME(networkChange, '1')", "jsb.__CALLGAME(networkChange, '0')"),
                js().subList(3, 5));
    }

    @Test
    public void comingBackOnlineRestartsTheGameOnlyBeforeInit() throws Exception {
        network(-1);
        network(ConnectivityManager.TYPE_WIFI);
        // Without init, losing and then regaining the network destroys this activity.
        assertTrue(activity.isDestroyed());

        // The old activity is gone, so startGame builds a new one with reset static state.
        startGame();
        initSdkNamingAll();
        network(-1);
        network(ConnectivityManager.TYPE_WIFI);
        assertFalse(activity.isDestroyed());
    }
}
