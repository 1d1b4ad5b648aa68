/*
 * Drives QuickSDKN as the JS layer would, against the stubbed SDK, and checks two logs: the JS
 * calls QuickSDKN makes (js()) and what the SDK was handed (sdkLog()). It covers init, login and
 * account switching under the real-name rule, logout, role reports, payment, both exit paths and
 * real-name verification. idle() runs the main looper so that posted callbacks land before each
 * assertion.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;

import org.cocos2dx.javascript.privacy.SPUtil;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class QuickSDKNTest extends GameCase {

    /**
     * Role JSON as JS sends it, with every value a string; the expected log below shows which SDK
     * role field each key fills.
     */
    private static final String ROLE = "{\"server_id\":\"s1\",\"server_name\":\"One\",\"role_name\":\"Liu\","
            + "\"role_id\":\"r1\",\"golds\":\"5\",\"role_vip_level\":\"2\",\"role_level\":\"30\","
            + "\"role_party_name\":\"Shu\",\"role_create_time\":\"100\",\"party_id\":\"p9\","
            + "\"role_gender\":\"1\",\"score\":\"700\"}";

    /**
     * Order JSON where product_count and amount are numbers; amount 6 reappears in the SDK order
     * as both amount and price, 6.0.
     */
    private static final String ORDER = "{\"server_id\":\"s1\",\"server_name\":\"One\",\"role_name\":\"Liu\","
            + "\"role_id\":\"r1\",\"role_level\":\"30\",\"role_vip_level\":\"2\",\"golds\":\"5\","
            + "\"item_desc\":\"60 gems\",\"guild_name\":\"Shu\",\"order_id\":\"o7\",\"item_name\":\"Gems\","
            + "\"product_count\":1,\"amount\":6,\"product_id\":\"g60\",\"recharge_callback_url\":\"http://pay.test/cb\","
            + "\"role_create_time\":\"100\"}";

    /**
     * Builds function 105's answer; "other" is always present, even when empty, so a test can
     * remove it to make the answer incomplete.
     */
    private static JSONObject realName(boolean realName, int age, boolean resumeGame) throws JSONException {
        return new JSONObject().put("uid", "u").put("age", age).put("realName", realName)
                .put("resumeGame", resumeGame).put("other", "");
    }

    private static JSONObject lastLogin() throws JSONException {
        List<String> calls = js();
        String call = calls.get(calls.size() - 1);
        assertTrue(call, call.startsWith("jsb.__CALLGAME(loginSucceed, '"));
        // The payload runs from the first '{' up to the closing "')", so the last two characters
        // are cut.
        return new JSONObject(call.substring(call.indexOf('{'), call.length() - 2));
    }

    /** Whether a login (or an account switch) reaches JS's loginSucceed. */
    private static boolean letsThrough() {
        int before = js().size();
        QuickSDKN.login();
        idle();
        // True when the JS log grew; a blocked login adds nothing at all, not even loginFailed.
        return js().size() > before;
    }

    @Test
    public void initSdkSendsTheNotchHeightThenInitSucceed() throws Exception {
        initSdkNamingAll();
        // The window has no cutout here, so the height sent is '0', and it comes before
        // initSucceed.
        assertEquals(List.of("jsb.__CALLGAME(setNotchScreenHeight, '0')", "jsb.__CALLGAME(initSucceed, '')"), js());
        assertEquals("{\"sdkType\":1,\"isInitSdk\":true}", QuickSDKN.getSdkInfo());
    }

    @Test
    public void initSdkSkipsHandlersThatWereNotNamed() {
        // Only initSucceed is named, under the JS name onInit, so the notch-height call is dropped
        // and onInit is what JS receives.
        QuickSDKN.initSdk("{\"initSucceed\":\"onInit\"}");
        idle();
        assertEquals(List.of("jsb.__CALLGAME(onInit, '')"), js());
    }

    @Test
    public void loginSendsTheAccountToJs() throws Exception {
        initSdkNamingAll();
        QuickSDKN.login();
        idle();
        JSONObject login = lastLogin();
        assertFalse(login.getString("uid").isEmpty());
        assertFalse(login.getString("token").isEmpty());
        // 0 matches the stubbed Extend's channel type, which stays 0 until a test sets it.
        assertEquals(0, login.getInt("channel_code"));
        assertEquals("com.ccsg.gamecenter.taptap", login.getString("bundle_id"));
        // False while the sp_frist preference is unset; the switching test sets it and sees true.
        assertFalse(login.getBoolean("is_frist"));
        assertEquals("", login.getString("oaid"));
    }

    @Test
    public void loginWithoutNetworkFails() throws Exception {
        initSdkNamingAll();
        // With no active network the stubbed User fails the login, and JS gets loginFailed with an
        // empty payload.
        network(-1);
        QuickSDKN.login();
        idle();
        assertEquals("jsb.__CALLGAME(loginFailed, '')", js().get(js().size() - 1));
    }

    @Test
    public void switchingAccountSendsTheNewAccountAfterTheSameCheck() throws Exception {
        initSdkNamingAll();
        QuickSDKN.login();
        idle();
        String first = lastLogin().getString("uid");
        activity.getSharedPreferences(SPUtil.FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean("sp_frist", true).commit();
        // A second login while signed in is a switch in the stubbed User, which hands out a new
        // random uid.
        QuickSDKN.login();
        idle();
        assertNotEquals(first, lastLogin().getString("uid"));
        assertTrue(lastLogin().getBoolean("is_frist"));

        // A verified 17-year-old blocks the switch just as it blocks a first login.
        Extend.getInstance().setFunction(105, realName(true, 17, false));
        assertFalse(letsThrough());
    }

    @Test
    public void realNameRuleDecidesWhichLoginsReachJs() throws Exception {
        initSdkNamingAll();
        // Cases in order: without function 105 the check is skipped; 18 passes and 17 is blocked
        // unless resumeGame is set.
        assertTrue("105 unsupported", letsThrough());
        Extend.getInstance().setFunction(105, realName(true, 18, false));
        assertTrue("adult", letsThrough());
        Extend.getInstance().setFunction(105, realName(true, 17, false));
        assertFalse("minor", letsThrough());
        Extend.getInstance().setFunction(105, realName(false, 17, true));
        assertTrue("resumeGame", letsThrough());
        // org.json drops a key put with null, so the answer lacks "other" and even an adult is
        // blocked.
        Extend.getInstance().setFunction(105, realName(true, 18, false).put("other", null));
        assertFalse("missing key", letsThrough());
        // A null answer makes Extend call onFailed, which also blocks.
        Extend.getInstance().setFunction(105, null);
        assertFalse("check failed", letsThrough());
        // Channel types 9 and 32 let the login through although function 105 still fails.
        Extend.getInstance().setChannelType(9);
        assertTrue("channel 9", letsThrough());
        Extend.getInstance().setChannelType(32);
        assertTrue("channel 32", letsThrough());
    }

    @Test
    public void logoutSucceedsOnlyWhenSignedIn() throws Exception {
        initSdkNamingAll();
        // The stubbed login answers synchronously, so the first logout has someone to sign out and
        // the second finds nobody.
        QuickSDKN.login();
        QuickSDKN.logout();
        idle();
        QuickSDKN.logout();
        idle();
        assertEquals(List.of("jsb.__CALLGAME(logoutSucceed, '')", "jsb.__CALLGAME(logoutFailed, '')"),
                js().subList(js().size() - 2, js().size()));
    }

    @Test
    public void uploadUserDataReportsTheRole() throws Exception {
        // Type 1 is logged as a created role and type 2 as an update.
        QuickSDKN.uploadUserData(1, ROLE);
        QuickSDKN.uploadUserData(2, ROLE);
        idle();
        // Keys absent from ROLE get fixed values: partyRoleId 0, partyRoleName the role name,
        // professionId 1, and 无 for profession and friendlist.
        String fields = "{serverID=s1, serverName=One, gameRoleName=Liu, gameRoleID=r1, gameBalance=5, vipLevel=2, "
                + "gameUserLevel=30, partyName=Shu, roleCreateTime=100, partyId=p9, gameRoleGender=1, gameRolePower=700, "
                + "partyRoleId=0, partyRoleName=Liu, professionId=1, profession=无, friendlist=无}";
        assertEquals(List.of("role created: " + fields, "role updated: " + fields), sdkLog());

        // A role without score throws JSONException before the SDK is called, so the log stays at
        // two lines.
        assertThrows(JSONException.class, () -> QuickSDKN.uploadUserData(1, new JSONObject(ROLE).put("score", null).toString()));
        idle();
        assertEquals(2, sdkLog().size());
    }

    @Test
    public void payHandsTheOrderToTheSdk() throws Exception {
        QuickSDKN.pay(ORDER);
        idle();
        // The stubbed payment never succeeds, so the line ends "unpaid"; extrasParams is 0 and the
        // order's role carries only its first nine fields.
        assertEquals(List.of("pay order: {cpOrderID=o7, goodsName=Gems, count=1, amount=6.0, goodsID=g60, "
                + "goodsDesc=60 gems, price=6.0, callbackUrl=http://pay.test/cb, extrasParams=0} role: {serverID=s1, "
                + "serverName=One, gameRoleName=Liu, gameRoleID=r1, gameBalance=5, vipLevel=2, gameUserLevel=30, "
                + "partyName=Shu, roleCreateTime=100}, unpaid"), sdkLog());

        // Without amount the order throws before reaching the SDK, leaving one log line.
        assertThrows(JSONException.class, () -> QuickSDKN.pay(new JSONObject(ORDER).put("amount", null).toString()));
        idle();
        assertEquals(1, sdkLog().size());
    }

    @Test
    public void backPressAsksBeforeTheSdkExits() {
        // With the SDK's own exit dialog off, a back press shows the game's dialog, and its
        // negative button keeps the game running.
        activity.onBackPressed();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());

        // exit shows the same dialog, and its positive button finishes the activity.
        QuickSDKN.exit();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitWithTheSdkDialogFinishesWithoutTheGameDialog() {
        // When the SDK shows its own exit dialog, the game shows none and finishes through the
        // exit notifier.
        QuickSDK.getInstance().setShowExitDialog(true);
        QuickSDKN.exit();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void realVerifySendsTheAnswerOnlyWhenVerified() throws Exception {
        initSdkNamingAll();
        // With 105 unsupported, the first call gives realVerifyFailed at index 2, right after the
        // two init calls.
        QuickSDKN.realVerify();
        Extend.getInstance().setFunction(105, realName(true, 20, false).put("other", "it's a\\b"));
        QuickSDKN.realVerify();
        Extend.getInstance().setFunction(105, realName(false, 20, false));
        QuickSDKN.realVerify();
        Extend.getInstance().setFunction(105, null);
        QuickSDKN.realVerify();
        idle();
        // Only the verified answer is sent, as single-quoted JSON: the quote in "other" becomes \'
        // and each backslash of the JSON text doubles again, two becoming four.
        assertEquals(List.of("jsb.__CALLGAME(realVerifySucceed, '{\"uid\":\"u\",\"age\":20,\"realName\":true,"
                        + "\"resumeGame\":false,\"other\":\"it\\'s a\\\\\\\\b\"}')",
                "jsb.__CALLGAME(realVerifyFailed, '')", "jsb.__CALLGAME(realVerifyFailed, '')"), js().subList(3, 6));
        assertEquals("jsb.__CALLGAME(realVerifyFailed, '')", js().get(2));
    }
}
