/*
 * Bridges the Cocos2d-x script layer and QuickSDK: script calls initSdk, login, uploadUserData,
 * pay, exit and the rest, and results return through callJS as jsb.__CALLGAME calls named by
 * SDKEvts fields parsed in initSdk. onCreate must run first to store the activity, and most
 * methods return early while it is null. SDK work is posted to the UI thread and script calls to
 * the GL thread. initSdk must precede login and verification, since their callbacks read sdkEvts.
 * Lifecycle methods forward activity events to the SDK, and isInitSdk lets the network receiver
 * decide whether to restart.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.quicksdk.utility.AppConfig;

import org.cocos2dx.javascript.privacy.SPUtil;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickSDKN {

    private static final String TAG = "GAME_SDK_INFO";

    /**
     * Activity stored by onCreate; used as the context for SDK calls and to post work to the UI
     * and GL threads.
     */
    private static Cocos2dxActivity mainActive;

    /**
     * Singleton handles fetched once when the class loads.
     */
    private static final Sdk sdk = Sdk.getInstance();

    private static final QuickSDK quickSdk = QuickSDK.getInstance();

    private static final User user = User.getInstance();

    /**
     * Stays 0 unless setNotchScreenHeight runs before initSdk, which sends it to script once.
     */
    private static int notchScreenHeight;

    /**
     * Becomes true only in the init success callback and is never reset here.
     */
    private static boolean isInitSdk = false;

    /**
     * Event names parsed in initSdk; null until then, so callbacks that read it depend on initSdk
     * having run.
     */
    private static SDKEvts sdkEvts;

    public static void onCreate(Cocos2dxActivity main){
        mainActive = main;
        quickSdk.setIsLandScape(true);
    }

    /**
     * Returns JSON text such as {"sdkType":1,"isInitSdk":false}; a JSONException is only printed,
     * leaving whatever keys were already added.
     */
    public static String getSdkInfo(){
        JSONObject sdkInfo = new JSONObject();
        try {
            sdkInfo.put("sdkType", getSdkType());
            sdkInfo.put("isInitSdk", isInitSdk);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, sdkInfo.toString());
        return sdkInfo.toString();
    }

    public static String getMetaDataValue(Context context, String name, String defaultValue){
        String value = getMetaDataValue(context, name);
        return value != null ? value : defaultValue;
    }

    /**
     * Reads the manifest's application meta-data entry and returns its toString, so a numeric
     * entry 5 comes back as "5"; an absent entry or package throws RuntimeException instead of
     * returning null.
     */
    public static String getMetaDataValue(Context context, String name) {
        Object value = null;
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                value = applicationInfo.metaData.get(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not read the name in the manifest file.", e);
        }
        if (value == null) {
            throw new RuntimeException("The name '" + name + "' is not defined in the manifest file's meta data.");
        }
        return value.toString();
    }

    /**
     * Parses the SDK_TYPE meta-data entry as an int; non-numeric text makes Integer.valueOf throw
     * NumberFormatException.
     */
    public static int getSdkType(){
        return Integer.valueOf(getMetaDataValue(mainActive, "SDK_TYPE", "0"));
    }

    public static boolean isInitSdk(){
        return isInitSdk;
    }

    public static void initSdk(String params){
        if(mainActive==null) return;
        Log.d(TAG, params);

        // fastjson maps matching JSON keys onto SDKEvts fields; keys left out keep their empty
        // default, which callJS treats as no event.
        sdkEvts = JSON.toJavaObject(JSON.parseObject(params),SDKEvts.class);

        // Sent before the SDK starts, so setNotchScreenHeight must be called earlier for a nonzero
        // value to arrive.
        callJS(sdkEvts.setNotchScreenHeight, String.valueOf(notchScreenHeight));

        mainActive.runOnUiThread(() -> {
            // Registered before sdk.init so the init result has a listener.
            quickSdk.setInitNotifier(new InitNotifier() {
                     @Override
                     public void onSuccess() {
                         // SDK初始化成功
                         callJS(sdkEvts.initSucceed, "");
                         isInitSdk = true;
                     }

                     // Retries after 3000 ms on the main looper; the same notifier stays
                     // registered, so every failure schedules another attempt with no limit.
                     @Override
                     public void onFailed(String message, String trace) {
                         // SDK初始化失败，稍后重新初始化
                         new Handler(Looper.getMainLooper()).postDelayed(() ->
                                 sdk.init(mainActive, "12882220849908225768749773508559", "83816015"), 3000);
                     }
                 });
            sdk.init(mainActive, "12882220849908225768749773508559", "83816015");
        });
    }

    public static void login(){
        if(mainActive==null) return;
        mainActive.runOnUiThread(()->{
            // All three notifiers are registered before user.login so that the login, later
            // account switches and logouts each report through them.
            quickSdk.setLoginNotifier(new LoginNotifier() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    // A null userInfo on success sends no event to script.
                    if (userInfo != null) {

                        Log.d(TAG, "登陆成功\n\r"
                                + "UserID:  " + userInfo.getUID() + "\n\r"
                                + "UserName:  " + userInfo.getUserName());

                        checkRealVerify(userInfo);

                    }
                }
                @Override
                public void onFailed(String message, String trace) {
                    // 登陆失败
                    callJS(sdkEvts.loginFailed, "");
                }

                // Cancelling sends nothing to script.
                @Override
                public void onCancel() {
                    // 登陆取消
                }
            }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
                        // A switched account goes through the same verification as a fresh login
                        // and, if it passes, raises loginSucceed again.
                        @Override
                        public void onSuccess(UserInfo userInfo) {
                            //切换账号成功
                            if (userInfo != null) {
                                checkRealVerify(userInfo);
                            }
                        }

                        @Override
                        public void onCancel() {
                            //切换账号取消
                        }

                        @Override
                        public void onFailed(String message, String trace) {
                            //切换账号失败
                        }
                    }
            ).setLogoutNotifier(new LogoutNotifier() {
                        @Override
                        public void onSuccess() {
                            //账号注销成功
                            callJS(sdkEvts.logoutSucceed, "");
                        }

                        @Override
                        public void onFailed(String message, String trace) {
                            //账号注销失败
                            callJS(sdkEvts.logoutFailed, "");
                        }
                    }
            );
            user.login(mainActive);
        });
    }

    /**
     * Decides whether a logged-in user may proceed before _loginSucceed tells script. Channel
     * types 9 and 32 pass at once; otherwise function 105 is queried when supported, and an
     * unsupported function counts as a pass.
     */
    public static void checkRealVerify(UserInfo userInfo){
        //是否来自不需要实名的渠道
        int channelType = Extend.getInstance().getChannelType();
        if(channelType == 9 || channelType == 32){
            Log.d(TAG, "渠道自带实名认证接口！");
            _loginSucceed(userInfo);
            return;
        }
        if(mainActive==null) return;
        mainActive.runOnUiThread(()->{
            //检测用户是否已通过实名认证（功能号105）
            if(Extend.getInstance().isFunctionSupported(105)) {
                Extend.getInstance().callFunctionWithParamsCallBack(mainActive, 105, new BaseCallBack() {
                    @Override
                    public void onSuccess(Object... obj) {
                        if(obj!=null&&obj.length>0){
                            JSONObject Info = (JSONObject) obj[0];
                            Log.d(TAG, Info.toString());
                            try {
                                // uid and other are read only so a missing key throws; the
                                // JSONException is logged and no login event follows.
                                Info.getString("uid");
                                int age = Info.getInt("age");
                                //用户是否通过了实名认证
                                boolean is_real_name = Info.getBoolean("realName");
                                //用户是否能继续游戏
                                boolean is_resume_game = Info.getBoolean("resumeGame");
                                Info.getString("other");
                                // && binds tighter than ||: pass when verified and at least 18, or
                                // whenever resumeGame is true. Example: realName true, age 16,
                                // resumeGame false fails; the same with resumeGame true passes. A
                                // failure sends no event.
                                if (is_real_name && age > 17 || is_resume_game) {
                                    _loginSucceed(userInfo);
                                }
                            }catch (JSONException e) {
                                Log.d(TAG, e.toString());
                            }
                        }
                    }

                    // A failed query only logs; script receives neither a login nor a failure
                    // event.
                    @Override
                    public void onFailed(Object... obj) {
                        Log.d(TAG, "实名认证失败！");
                    }
                });
            }else{
                Log.d(TAG, "不支持实名认证接口！");
                _loginSucceed(userInfo);
            }
        });
    }

    /**
     * Builds the login payload for script: uid, token, channel type, package name, the stored
     * sp_frist flag (false when unset) and the OAID. Any exception is printed and the event is
     * dropped.
     */
    private static void _loginSucceed(UserInfo userInfo){
        try {
            boolean isFrist = (boolean)SPUtil.get(mainActive,"sp_frist",false);
            JSONObject loginInfo = new JSONObject();
            loginInfo.put("uid", userInfo.getUID());
            loginInfo.put("token",  userInfo.getToken());
            loginInfo.put("channel_code",  Extend.getInstance().getChannelType());
            loginInfo.put("bundle_id", mainActive.getPackageName());
            loginInfo.put("is_frist", isFrist);
            loginInfo.put("oaid", AppConfig.getInstance().getOaid());

            callJS(sdkEvts.loginSucceed, loginInfo.toString());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Converts script's role JSON into GameRoleInfo and reports it; every listed key must be
     * present, or getString throws JSONException to the caller before anything is posted.
     */
    public static void uploadUserData(int nType, String roleInfo) throws JSONException {
        if(mainActive==null) return;
        JSONObject roleInfoJSON = new JSONObject(roleInfo);

        Log.d(TAG, "nType："+nType);
        Log.d(TAG, "上报角色信息："+roleInfo);

        GameRoleInfo gameRoleInfo = new GameRoleInfo();

        gameRoleInfo.setServerID(roleInfoJSON.getString("server_id"));
        gameRoleInfo.setServerName(roleInfoJSON.getString("server_name")); //服务器名称
        gameRoleInfo.setGameRoleName(roleInfoJSON.getString("role_name"));  //角色名称
        gameRoleInfo.setGameRoleID(roleInfoJSON.getString("role_id"));  //游戏中角色ID
        gameRoleInfo.setGameBalance(roleInfoJSON.getString("golds")); //角色游戏币(无为0)
        gameRoleInfo.setVipLevel(roleInfoJSON.getString("role_vip_level"));  //如果没有vip,传“0”
        gameRoleInfo.setGameUserLevel(roleInfoJSON.getString("role_level")); //角色等级--必要参数
        gameRoleInfo.setPartyName(roleInfoJSON.getString("role_party_name")); //工会，帮派
        gameRoleInfo.setRoleCreateTime(roleInfoJSON.getString("role_create_time")); //角色创建时间
        gameRoleInfo.setPartyId(roleInfoJSON.getString("party_id")); //工会id
        gameRoleInfo.setGameRoleGender(roleInfoJSON.getString("role_gender")); //性别
        gameRoleInfo.setGameRolePower(roleInfoJSON.getString("score")); //战力
        gameRoleInfo.setPartyRoleId("0"); //没有帮派等级
        // The party role name reuses the role name; profession, its id and the friend list are
        // fixed values.
        gameRoleInfo.setPartyRoleName(roleInfoJSON.getString("role_name"));
        gameRoleInfo.setProfessionId("1");
        gameRoleInfo.setProfession("无"); //没有职业
        gameRoleInfo.setFriendlist("无"); //没有游戏好友

        // 上报角色信息，nType为1时表示创建角色
        mainActive.runOnUiThread(() -> {
            // nType 1 marks a newly created role; any other value reports an ordinary update.
            user.setGameRoleInfo(mainActive, gameRoleInfo, nType == 1);
        });
    }

    public static void logout(){
        if(mainActive==null) return;
        // Results arrive at the logout notifier set in login, so login must have run for
        // logoutSucceed or logoutFailed to reach script.
        mainActive.runOnUiThread(()-> user.logout(mainActive));
    }

    /**
     * Registers an exit notifier whose success finishes the activity, then shows the SDK's own
     * exit dialog when it asks for one, otherwise a local confirm dialog whose OK button calls
     * sdk.exit.
     */
    public static void exit(){
        if(mainActive==null) return;
        mainActive.runOnUiThread(()->{
            quickSdk.setExitNotifier(new ExitNotifier() {
                @Override
                public void onSuccess() {
                    //退出成功回调，游戏关闭。
                    mainActive.finish();
                }

                @Override
                public void onFailed(String message, String trace) {
                    //退出失败回调

                }
            });

            //如果使用sdk自带退出框，退出时执行以下代码
            if (quickSdk.isShowExitDialog()) {
                sdk.exit(mainActive);
            } else {
                //如果使用游戏自带退出框，游戏用户点击确认退出时执行以下代码
                new AlertDialog.Builder(mainActive)
                        .setTitle("退出")
                        .setMessage("是否退出游戏?")
                        .setPositiveButton("确定", (dialog, which) -> sdk.exit(mainActive))
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }

    /**
     * Builds role and order info from script's JSON and starts payment; a missing key throws
     * JSONException to the caller, and product_count and amount must parse as numbers for getInt
     * and getDouble.
     */
    public static void pay(String payInfo) throws JSONException {
        if(mainActive==null) return;
        Log.d(TAG, "充值："+payInfo);

        JSONObject payInfoJSON = new JSONObject(payInfo);

        String server_id = payInfoJSON.getString("server_id");
        String server_name = payInfoJSON.getString("server_name");
        String role_name = payInfoJSON.getString("role_name");
        String role_id = payInfoJSON.getString("role_id");
        String gameUserLevel = payInfoJSON.getString("role_level");
        String vipLevel = payInfoJSON.getString("role_vip_level");
        String gameBalance = payInfoJSON.getString("golds");
        String desc = payInfoJSON.getString("item_desc");
        String partyName = payInfoJSON.getString("guild_name");
        String orderId = payInfoJSON.getString("order_id");
        String itemName = payInfoJSON.getString("item_name");
        int productCount = payInfoJSON.getInt("product_count");
        double amount = payInfoJSON.getDouble("amount");
        String product_id = payInfoJSON.getString("product_id");
        String recharge_callback_url = payInfoJSON.getString("recharge_callback_url");
        String role_create_time = payInfoJSON.getString("role_create_time");

        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(server_id); //服务器id
        gameRoleInfo.setServerName(server_name); //服务器名称
        gameRoleInfo.setGameRoleName(role_name);  //角色名称
        gameRoleInfo.setGameRoleID(role_id);  //游戏中角色ID
        gameRoleInfo.setGameBalance(gameBalance); //角色游戏币(无为0)
        gameRoleInfo.setVipLevel(vipLevel);  //如果没有vip,传“0”
        gameRoleInfo.setGameUserLevel(gameUserLevel); //角色等级--必要参数
        gameRoleInfo.setPartyName(partyName); //工会，帮派
        gameRoleInfo.setRoleCreateTime(role_create_time); //角色创建时间

        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(orderId); //（必填）游戏服务器产生的订单号
        orderInfo.setGoodsName(itemName); //（必填）购买商品名称
        orderInfo.setCount(productCount); //（必填）购买商品数量
        orderInfo.setAmount(amount); //（必填）支付金额
        orderInfo.setGoodsID(product_id); //（必填)商品id
        orderInfo.setGoodsDesc(desc); //商品描述
        orderInfo.setPrice(amount); //商品价格，与支付金额相同
        orderInfo.setCallbackUrl(recharge_callback_url); //（必填）支付成功后的回调地址
        orderInfo.setExtrasParams("0");

        mainActive.runOnUiThread(()->{
            quickSdk.setPayNotifier(new PayNotifier() {

                @Override
                public void onCancel(String message) {
                    // 支付取消

                }

                @Override
                public void onFailed(String message, String orderID, String trace) {
                    // 支付失败
                }

                @Override
                public void onSuccess(String message, String orderID, String trace) {
                    // 支付成功

                }
            });
            Payment.getInstance().pay(mainActive, orderInfo, gameRoleInfo);
        });
    }

    /**
     * Queries function 105 for script: realVerifySucceed carries the SDK's JSON text when realName
     * is true; an empty result, missing or false realName, a failed call or an unsupported
     * function all raise realVerifyFailed with an empty string.
     */
    public static void realVerify(){
        mainActive.runOnUiThread(()->{
            //查询用户实名认证信息（功能号105）
            if(Extend.getInstance().isFunctionSupported(105)) {
                Extend.getInstance().callFunctionWithParamsCallBack(mainActive, 105, new BaseCallBack() {
                    @Override
                    public void onSuccess(Object... obj) {
                        // optBoolean yields false when realName is absent, so a result without
                        // that key counts as unverified.
                        boolean isRealName = obj!=null&&obj.length>0&&((JSONObject) obj[0]).optBoolean("realName");
                        callJS(isRealName ? sdkEvts.realVerifySucceed : sdkEvts.realVerifyFailed, isRealName ? obj[0].toString() : "");
                    }

                    @Override
                    public void onFailed(Object... obj) {
                        callJS(sdkEvts.realVerifyFailed, "");
                    }
                });
            }else{
                callJS(sdkEvts.realVerifyFailed, "");
            }
        });
    }

    /**
     * This and the lifecycle methods below forward to the Sdk method of the same name with the
     * stored activity, doing nothing before onCreate.
     */
    public static void onDestroy(){
        if(mainActive==null) return;
        sdk.onDestroy(mainActive);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        if(mainActive==null) return;
        sdk.onActivityResult(mainActive, requestCode, resultCode, data);
    }

    /**
     * Forwards without checking mainActive, since the SDK call takes only the intent.
     */
    public static void onNewIntent(Intent intent){
        sdk.onNewIntent(intent);
    }

    public static void onRestart(){
        if(mainActive==null) return;
        sdk.onRestart(mainActive);
    }

    public static void onStop(){
        if(mainActive==null) return;
        sdk.onStop(mainActive);
    }

    public static void onPause(){
        if(mainActive==null) return;
        sdk.onPause(mainActive);
    }

    public static void onResume(){
        if(mainActive==null) return;
        sdk.onResume(mainActive);
    }

    /**
     * Back presses run the same exit flow, dialog included.
     */
    public static void onBackPressed(){
        exit();
    }

    public static void onStart(){
        if(mainActive==null) return;
        sdk.onStart(mainActive);
    }

    public static void setNotchScreenHeight(int height){
        notchScreenHeight = height;
    }

    /**
     * Network broadcasts can arrive before initSdk, so a missing sdkEvts or null networkChange
     * drops the update.
     */
    public static void setNetworkState(int state){
        if(sdkEvts==null||sdkEvts.networkChange==null) return;
        callJS(sdkEvts.networkChange, String.valueOf(state));
    }

    /**
     * Sends an event to script on the GL thread as jsb.__CALLGAME(name, 'args'); name is inserted
     * as written and args inside single quotes. An empty name means the event was not configured
     * and nothing is sent.
     */
    private static void callJS(String name, String args){
        if(mainActive==null) return;
        if("".equals(name)) return;
        // 参数放在单引号字符串中，需转义反斜杠和单引号
        String escapedArgs = args.replace("\\", "\\\\").replace("'", "\\'");
        mainActive.runOnGLThread(()->{
            String jsCall = String.format("jsb.__CALLGAME(%s, '%s')", name, escapedArgs);
            Cocos2dxJavascriptJavaBridge.evalString(jsCall);
        });
    }
}
