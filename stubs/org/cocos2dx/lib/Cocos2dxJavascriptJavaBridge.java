package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x JS bridge: there is no JS engine here, so evalString logs the JS that
 * it is given under the tag "Cocos2dxJS".
 */
public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String value) {
        Log.d("Cocos2dxJS", value);
    }
}
