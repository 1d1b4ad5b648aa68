package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts AppActivity as Android does, with QuickSDKN and the SDK stand-ins as a fresh process would
 * have them, and shows the JS calls that reach the engine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase {

    protected AppActivity activity;

    @Before
    public void startGame() throws Exception {
        // Static state outlives a test in Robolectric's sandbox; a new process starts without it.
        for (String name : new String[] {"isInitSdk", "sdkEvts", "notchScreenHeight"}) {
            Field field = QuickSDKN.class.getDeclaredField(name);
            field.setAccessible(true);
            // false for a boolean, 0 for an int, null for anything else.
            field.set(null, field.getType() == boolean.class ? false : field.getType() == int.class ? 0 : null);
        }
        // These singletons are static final and cannot be replaced. Instead, every instance field
        // of a freshly built object is copied onto the existing one.
        for (Object singleton : new Object[] {QuickSDK.getInstance(), User.getInstance(), Extend.getInstance()}) {
            Constructor<?> constructor = singleton.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            Object fresh = constructor.newInstance();
            for (Field field : singleton.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                field.set(singleton, field.get(fresh));
            }
        }
        // setup() runs through create, start, resume and visible. Attaching the window sets the
        // notch height, which is 0 here.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Every handler of SDKEvts named after its event. */
    protected static void initSdkNamingAll() throws Exception {
        JSONObject handlers = new JSONObject();
        // Each handler's name equals its event, so initSucceed reaches JS as
        // jsb.__CALLGAME(initSucceed, '').
        for (Field field : SDKEvts.class.getFields()) handlers.put(field.getName(), field.getName());
        QuickSDKN.initSdk(handlers.toString());
        idle();
    }

    protected static void idle() {
        // Runs the tasks posted to the main looper, such as SDK answers and JS calls sent with
        // runOnUiThread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The JS that reached the engine so far, in order. */
    protected static List<String> js() {
        return log("Cocos2dxJS");
    }

    /** What the SDK stand-in was given. */
    protected static List<String> sdkLog() {
        return log("QuickSDK");
    }

    private static List<String> log(String tag) {
        List<String> lines = new ArrayList<>();
        // The log keeps every line since the test began, so callers compare sizes or take
        // sublists.
        ShadowLog.getLogsForTag(tag).forEach(log -> lines.add(log.msg));
        return lines;
    }

    /** Connects the device to a network of the given type, or to none when type is -1, and broadcasts it. */
    protected void network(int type) {
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED);
        // Earlier networks are cleared so only the requested one remains.
        shadowOf(manager).clearAllNetworks();
        if (info != null) shadowOf(manager).addNetwork(ShadowNetwork.newInstance(type + 100), info);
        // A null active info is how "no connection" is shown.
        shadowOf(manager).setActiveNetworkInfo(info);
        broadcastNetwork();
    }

    /** Broadcasts a connectivity change as it stands. */
    protected void broadcastNetwork() {
        // Android hands a receiver the context that registered it, where Robolectric would hand it the sender's.
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        for (BroadcastReceiver receiver : shadowOf(activity.getApplication()).getReceiversForIntent(intent)) {
            receiver.onReceive(activity, intent);
        }
        idle();
    }
}
