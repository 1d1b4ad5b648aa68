package com.quicksdk;

import android.app.Activity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for QuickSDK's channel functions: no channel (type 0) and no functions, unless a test
 * sets them.
 */
public class Extend {

    private static final Extend instance = new Extend();

    private int channelType;

    /** The supported functions by number, each with its answer; a null answer fails. */
    private final Map<Integer, JSONObject> functions = new HashMap<>();

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return channelType;
    }

    public boolean isFunctionSupported(int funcType) {
        return functions.containsKey(funcType);
    }

    public void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callBack) {
        JSONObject answer = functions.get(funcType);
        if (answer != null) callBack.onSuccess(answer);
        else callBack.onFailed("Function " + funcType + " failed");
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setFunction(int funcType, JSONObject answer) {
        functions.put(funcType, answer);
    }
}
