/*
 * Classifies connectivity on each broadcast as 0 (none), 1 (Wi-Fi) or 2 (mobile), warns the user
 * with a toast when there is none, and hands the state to QuickSDKN on the GL thread so script can
 * react. Until the SDK reports initialized, it also remembers the previous state and restarts the
 * game when the network comes back from none.
 */
package org.cocos2dx.javascript;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

public class NetWorkStateReceiver extends BroadcastReceiver {
    /**
     * Reset to 0 at the start of every broadcast, so a broadcast with no matching connection
     * reports none.
     */
    private int _networkState = 0;
    /**
     * Starts at 1, not 0, so the first connected broadcast never restarts; it only changes while
     * the SDK is uninitialized.
     */
    private int _oldNetworkState = 1;
    @Override
    public void onReceive(Context context, Intent intent) {
        _networkState = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
                _networkState = 1;
            } else if (mobileNetworkInfo != null && mobileNetworkInfo.isConnected()) {
                _networkState = 2;
            }
        }
        else {
            Network[] networks = connectivityManager.getAllNetworks();
            // The first connected Wi-Fi or mobile network in array order wins; other connected
            // types leave the state at 0.
            for(Network network: networks){
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        _networkState = 1;
                        break;
                    }
                    else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        _networkState = 2;
                        break;
                    }
                }
            }
        }

        Log.d("TRIBES-NET", "networkState: "+_networkState+" oldNetworkState: "+_oldNetworkState);

        if(_networkState==0){
            Toast.makeText(context, "无网络连接,请确认wifi或者移动数据网络连接是否正确！", Toast.LENGTH_LONG).show();
        }

        // The receiver must be registered with an AppActivity context, or this cast throws
        // ClassCastException.
        AppActivity activity = (AppActivity) context;

        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                QuickSDKN.setNetworkState(_networkState);
            }
        });
        if(!QuickSDKN.isInitSdk()){
            // Example: a broadcast with no network sets old to 0, then a Wi-Fi broadcast gives
            // state 1, so 0 to 1 restarts the game and old becomes 1.
            if(_oldNetworkState==0&&_networkState>0){
                activity.restart();
                Log.d("TRIBES-NET","sdk未初始化,重启游戏");
            }
            _oldNetworkState = _networkState;
        }
    }
}
