package com.quicksdk.utility;

/**
 * Stand-in for QuickSDK's app configuration: there is no OAID provider here, so the OAID is empty.
 */
public class AppConfig {

    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    public String getOaid() {
        return "";
    }
}
