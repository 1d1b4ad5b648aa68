package com.quicksdk;

/**
 * Stand-in for QuickSDK's answer to Extend.callFunctionWithParamsCallBack.
 */
public interface BaseCallBack {

    void onSuccess(Object... obj);

    void onFailed(Object... obj);
}
