/*
 * Holds the script-side event names QuickSDKN passes to callJS, filled from initSdk's JSON; each
 * defaults to an empty string, which callJS treats as nothing to send.
 */
package org.cocos2dx.javascript;

public class SDKEvts {
    public String initSucceed = "";
    public String initFailed = "";
    public String loginSucceed = "";
    public String loginFailed = "";
    public String logoutSucceed = "";
    public String logoutFailed = "";
    public String setNotchScreenHeight = "";

    public String networkChange = "";

    public String shareSucceed = "";
    public String shareFailed = "";

    public String userMobileBindSucceed = "";
    public String userMobileBindFailed = "";

    public String realVerifySucceed = "";
    public String realVerifyFailed = "";

    public String getGameSettingsSucceed = "";
    public String getGameSettingsFailed = "";
}
