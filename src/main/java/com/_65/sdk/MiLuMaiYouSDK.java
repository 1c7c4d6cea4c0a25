/*
 * Connects the Maiy SDK to the _65SDK platform: parseSDKParams reads AppKey, AppID and activeUrl,
 * and initSDK sets up the Maiy manager and ties its float ball to activity resume and stop. Login
 * opens the Maiy login, posts the result to the inherited loginUrl, then queries real-name and
 * adult status to send anti-addiction reports. Payment chains two server requests, check_pay.php
 * and then create_order.php under hostUrl, before opening the Maiy payment screen. Role and server
 * values cached by submitExtraData fill any field PayParams leave empty, so submitting role data
 * before paying gives the order real values.
 */
package com._65.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com._65.sdk.utils.AsynTaskDelegate;
import com._65.sdk.utils.AsynTaskDelegateBase;
import com._65.sdk.utils.OtherUtil;
import com._65.sdk.utils.ParamsUtil;
import com._65.sdk.utils.ReqTask;
import com._65.sdk.utils.SharedPreferencesHelper;
import com.maiyou.maiysdk.Manager.MaiySDKManager;
import com.maiyou.maiysdk.bean.ObjectBean;
import com.maiyou.maiysdk.interfaces.LoginErrorMsg;
import com.maiyou.maiysdk.interfaces.LogincallBack;
import com.maiyou.maiysdk.interfaces.OnLoginListener;
import com.maiyou.maiysdk.interfaces.OnPaymentListener;
import com.maiyou.maiysdk.interfaces.OnReportedDataListener;
import com.maiyou.maiysdk.interfaces.OnUserInfoListener;
import com.maiyou.maiysdk.interfaces.PaymentCallbackInfo;
import com.maiyou.maiysdk.interfaces.PaymentErrorMsg;
import com.maiyou.maiysdk.interfaces.ReporteErrorMsg;
import com.maiyou.maiysdk.interfaces.ReportedDataCallback;
import com.maiyou.maiysdk.interfaces.UserInfoErrorMsg;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MiLuMaiYouSDK extends _65SDKAdapter2 {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static MiLuMaiYouSDK instance;
    /**
     * Null until initSDK succeeds; the activity callbacks check for null, but login, pay and
     * submitExtraData call it directly and so need a successful init first.
     */
    private MaiySDKManager miluSDKManager;
    private final String TAG = getClass().getSimpleName();
    // 游戏的Appkey
    private String appKey;
    private String mRoleLevel;

    private String appID;

    /**
     * Latest role and server values from submitExtraData. Before the first submission they are
     * null, and pay's "" + concatenation then sends the text "null" for serverid and roleid.
     */
    private String mRoleID;
    private String mRoleName;
    private String mServerID;
    private String mServerName;

    /**
     * Set in initSDK and used later by doCheckAge and by the exit dialog's confirm button, which
     * finishes this activity.
     */
    private Activity mActivity;
    private boolean switchBoolean = true;

    private MiLuMaiYouSDK() {

    }

    /**
     * activeUrl trimmed to its directory; it is the base for check_pay.php and for
     * api/milu/<cver>/create_order.php.
     */
    private String hostUrl;

    @Override
    protected void parseSDKParams(SDKParams sdkParams) {
        // Each key is optional; a missing key leaves the field as it was (null on first parse).
        if (sdkParams.contains("AppKey")) {
            appKey = sdkParams.getString("AppKey");
        }
        if (sdkParams.contains("AppID")) {
            appID = sdkParams.getString("AppID");
        }

        if (sdkParams.contains("activeUrl")) {
            hostUrl = sdkParams.getString("activeUrl");
            // Keeps everything up to and including the last "/", e.g. "x/y/active.php" becomes
            // "x/y/"; with no "/" lastIndexOf gives -1 and the result is empty.
            hostUrl = hostUrl.substring(0, hostUrl.lastIndexOf("/") + 1);// 保证截取后的url以/结尾
        }
    }

    @Override
    protected void initSDK(final Activity activity) {
        mActivity = activity;
        // If init throws, the exception is only printed, onInitResult is not sent and
        // miluSDKManager stays null.
        try{
            MaiySDKManager.init(activity);
            // 获取实例
            miluSDKManager = MaiySDKManager.getInstance(activity);
            Log.e(TAG,"初始化成功initSDK");
           _65SDK.getInstance().onInitResult(1, "init success");
        }catch(Exception e){
            e.printStackTrace();
        }

        Log.e("ssss","初始化成功initSDK");
        // Registered whether or not init succeeded, which is why the handlers below check
        // miluSDKManager for null.
        _65SDK.getInstance().setActivityCallback(new IActivityCallback() {
            @Override
            public void onCreate(Bundle savedInstanceState, Activity activity) {

            }

            @Override
            public void onStart(Activity activity) {

            }

            @Override
            public void onPause(Activity activity) {

            }

            // Showing the float ball on resume and hiding it on stop keeps it visible only while
            // the game activity is in the foreground.
            @Override
            public void onResume(Activity activity) {
                if(miluSDKManager != null){
                    miluSDKManager.showFloatball();
                }
            }

            @Override
            public void onStop(Activity activity) {
                if(miluSDKManager != null){
                    miluSDKManager.hideFloatball();
                }
            }

            @Override
            public void onDestroy(Activity activity) {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {

            }

            @Override
            public void onRestart(Activity activity) {
            }

            @Override
            public void onNewIntent(Intent newIntent, Activity mainActivity) {

            }

            @Override
            public void onBackPressed(Activity mainActivity) {

            }

            @Override
            public void onConfigurationChanged(Configuration newConfiguration,
                                               Activity mainActivity) {

            }
        });
    }

    @Override
    public void login(Activity activity) {
        Log.e(TAG,"login start=");
        // On success the username, logintime and sign are posted as JSON to loginUrl and the age
        // check starts; nothing here reads the server reply or calls onLoginResult. Because
        // doCheckAge sits inside the same try, an exception while building or starting the request
        // also skips the age check.
        miluSDKManager.showLogin(activity, new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack logincallback) {
                // 调用渠道登陆相关逻辑。
                // 登陆成功上传登陆信息到游戏中心服务器
                try { // 如果抛出异常，继续执行login流程
                    JSONObject json = new JSONObject();
                    json.put("username", logincallback.altUsername);
                    json.put("logintime", logincallback.logintime);
                    json.put("sign", logincallback.sign);
                    ReqTask loginSignTask = new ReqTask(new AsynTaskDelegateBase(), ParamsUtil.loginMap(json.toString()), MiLuMaiYouSDK.this.loginUrl);
                    loginSignTask.execute();
                    doCheckAge();

                } catch (Exception e) {
                    // 请求登陆上报失败后，继续正常登陆
                }
            }

            @Override
            public void loginError(LoginErrorMsg loginErrorMsg) {
                Log.e(TAG, "login error=" + loginErrorMsg);
                // Maiy login failure is passed to the platform as result 5.
                _65SDK.getInstance().onLoginResult(5, "mi sdk login failed!");
            }
        });
    }

    // 先通过miluSDKManager判断是否成年
    private void doCheckAge(){
        // Maiy returns user info as a list of key/value beans. Only "isAuth" false and "isAdult"
        // produce onAntiAddiction calls, so a user who is not verified and whose list also holds
        // isAdult gets two reports, in list order.
        try {
            miluSDKManager.getUserinfo(this.mActivity, new OnUserInfoListener() {
                @Override
                public void getUserinfoSuccess(List<ObjectBean> objectBeanList) {
                    for (int i = 0; i < objectBeanList.size(); i++) {
                        ObjectBean objectBean = objectBeanList.get(i);
                        switch(objectBean.getKey()){
                            case "isAuth":
                                // The value must be a Boolean; the cast throws on any other type.
                                boolean isAuthValue = (boolean)objectBean.getValue();
                                if(isAuthValue){ // 已实名
                                    // reported by isAdult
                                }else{ // 未实名
                                    _65SDK.getInstance().onAntiAddiction(47, "未实名");
                                }
                                break;
                            case "isAdult":
                                boolean isAdultValue = (boolean)objectBean.getValue();
                                if(isAdultValue){ // 已成年
                                    _65SDK.getInstance().onAntiAddiction(40, "已成年");
                                }else{ // 未成年
                                    _65SDK.getInstance().onAntiAddiction(41, "未成年");
                                }
                                break;
                            // isOversea and age are read but produce no report.
                            case "isOversea":
                                break;
                            case "age":
                                break;

                            default:
                        }
                    }
                }

                // On a user-info error no anti-addiction result is reported.
                @Override
                public void getUserInfoError(UserInfoErrorMsg userinfoErrorMsg) {


                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void pay(final Activity context, final PayParams payParams) {
        // Falls back from name to description to "钻石"; e.g. name "" and description "Gold x60"
        // gives "Gold x60". This value is passed twice to showPay.
        final String productName = !TextUtils.isEmpty(payParams.getProductName()) ? payParams.getProductName() : !TextUtils.isEmpty(payParams.getProductDesc()) ? payParams.getProductDesc() : "钻石";
        final String roleId = !TextUtils.isEmpty(payParams.getRoleId()) ? payParams.getRoleId() : mRoleID;
        // Empty PayParams server values fall back to the cache; a null cached value becomes the
        // text "null" through concatenation.
        final String serverId = !TextUtils.isEmpty(payParams.getServerId()) ? payParams.getServerId() : "" + mServerID;
        Log.e(TAG, "mServerID="+mServerID);
        final String serverName = !TextUtils.isEmpty(payParams.getServerName()) ? payParams.getServerName() : "" + mServerName;
        Log.e(TAG, "mserverName="+mServerName);

        // The same map is posted to both check_pay.php and create_order.php.
        Map<String, String> payMapParams = new HashMap<String, String>();
        payMapParams.put("ctype", _65SDKAdapter2.ctype);
        payMapParams.put("gid", _65SDKAdapter2.gid);
        // With no order ID, the extension string stands in as orderId.
        if (!TextUtils.isEmpty(payParams.getOrderID())) {
            payMapParams.put("orderId", payParams.getOrderID());
        } else {
            payMapParams.put("orderId", payParams.getExtension());
        }
        // Joins the channel user id and the extension with "__", e.g. "u1" and "e9" give "u1__e9";
        // showPay receives the same string.
        payMapParams.put("other", SharedPreferencesHelper.getInstance().getUserChannelId(context) + "__" + payParams.getExtension());
        payMapParams.put("productID", payParams.getProductId());
        payMapParams.put("price", "" + payParams.getPrice());
        // s_uid is the user id from the game's own server, while uid is the channel user id; both
        // come from stored preferences.
        payMapParams.put("s_uid", SharedPreferencesHelper.getInstance().getUserUId(context)); // 取得自己服务器用户ID
        payMapParams.put("uid", SharedPreferencesHelper.getInstance().getUserChannelId(context));
        // Product names are always URL-encoded, but server and role names only when
        // OtherUtil.isChinese says so. If an encode throws, puts after it in this block are
        // skipped and those keys are missing from the map.
        try {
            if (!TextUtils.isEmpty(payParams.getProductName())) {
                payMapParams.put("productName", URLEncoder.encode(payParams.getProductName(), "utf-8"));
                payMapParams.put("productDesc", URLEncoder.encode(payParams.getProductName(), "utf-8"));
            } else if (!TextUtils.isEmpty(payParams.getProductDesc())) {
                payMapParams.put("productName", URLEncoder.encode(payParams.getProductDesc(), "utf-8"));
                payMapParams.put("productDesc", URLEncoder.encode(payParams.getProductDesc(), "utf-8"));
            } else {
                payMapParams.put("productName", URLEncoder.encode("钻石", "utf-8")); // productName
                payMapParams.put("productDesc", URLEncoder.encode("钻石", "utf-8"));
            }
            if (!TextUtils.isEmpty(payParams.getServerId())) {
                payMapParams.put("serverid", payParams.getServerId());
            } else {
                payMapParams.put("serverid", "" + mServerID);
            }
            if (!TextUtils.isEmpty(payParams.getServerName())) {
                if (OtherUtil.isChinese(payParams.getServerName())) {
                    payMapParams.put("servername", URLEncoder.encode(payParams.getServerName(), "utf-8"));
                } else {
                    payMapParams.put("servername", payParams.getServerName());
                }
            } else {
                if (OtherUtil.isChinese(mServerName)) {
                    payMapParams.put("servername", URLEncoder.encode(mServerName, "utf-8"));
                } else {
                    payMapParams.put("servername", "" + mServerName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // roleid，”56”,
        if (!TextUtils.isEmpty(payParams.getRoleId())) {
            payMapParams.put("roleid", payParams.getRoleId());
        } else {
            payMapParams.put("roleid", "" + mRoleID);
        }
        // rolename，”角色名称”,
        try {
            if (!TextUtils.isEmpty(payParams.getRoleName())) {
                if (OtherUtil.isChinese(payParams.getRoleName())) {
                    payMapParams.put("rolename", URLEncoder.encode(payParams.getRoleName(), "utf-8"));
                } else {
                    payMapParams.put("rolename", payParams.getRoleName());
                }
            } else {
                if (OtherUtil.isChinese(mRoleName)) {
                    payMapParams.put("rolename", URLEncoder.encode(mRoleName, "utf-8"));
                } else {
                    payMapParams.put("rolename", "" + mRoleName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The check reply must be JSON whose "code" is the string "0"; any other code, a missing
        // code (optString gives "") or a parse failure shows or reports result 11 and stops before
        // any order is created.
        ReqTask checkPayTask = new ReqTask(new AsynTaskDelegate() {
            @Override
            public void execute(String jsonResult) { // 发请求到游戏服务器是否可以支付
                try {
                    JSONObject json = new JSONObject(jsonResult);
                    String code = json.optString("code");
                    if (!"0".equals(code)) {
                        Toast.makeText(context, "当前已经禁止支付,请联系客服", Toast.LENGTH_LONG).show();
                        _65SDK.getInstance().onPayResult(11, "pay check refused");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    _65SDK.getInstance().onPayResult(11, "pay check failed");
                    return;
                }

                try {
                    // The order is created only after a passing check, with the same parameters. A
                    // non-zero code shows a toast and returns, and a parse failure returns;
                    // neither path calls onPayResult.
                    ReqTask createOrderTask = new ReqTask(new AsynTaskDelegate() {
                        @Override
                        public void execute(String jsonResult) { // 生成订单
                            try {
                                JSONObject json = new JSONObject(jsonResult);
                                String code = json.optString("code");
                                if (!TextUtils.equals("0", code)) {
                                    Toast.makeText(context, "创建订单失败,请重新下单", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }

                            try {
                                Log.e(TAG, "pay serverId=" + serverId);
                                Log.e(TAG, "pay serverName=" + serverName);
                                // Opens Maiy payment with the role id, price as text, server name,
                                // product name as both name and description, and the joined
                                // channel-id/extension string; the listener reports 10 on success
                                // and 11 on error. Exceptions thrown by showPay are caught and
                                // produce no result.
                                miluSDKManager.showPay(context, roleId, payParams.getPrice() + "", serverName, productName, productName, SharedPreferencesHelper.getInstance().getUserChannelId(context) + "__" + payParams.getExtension(), new OnPaymentListener() {
                                    @Override
                                    public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
                                        Log.e(TAG, "PAY success=");
                                        _65SDK.getInstance().onPayResult(10, "mi sdk pay success!");
                                    }

                                    @Override
                                    public void paymentError(PaymentErrorMsg paymentErrorMsg) {
                                        Log.e(TAG, "PAY ERROR=" + paymentErrorMsg);
                                        _65SDK.getInstance().onPayResult(11, "mi sdk pay failed!");
                                    }
                                });

                            } catch (Exception e) {
                            }
                        }
                    }, payMapParams, MiLuMaiYouSDK.this.hostUrl + "api/milu/" + _65SDKAdapter2.cver + "/create_order.php");
                    createOrderTask.execute();
                } catch (Exception e) {
                }
            }
        }, payMapParams, hostUrl + "check_pay.php");
        // Only the check request starts here; order creation and payment run from its callback.
        checkPayTask.execute();
    }

    @Override
    public void logout(Activity activity) {
        // Logout only logs; neither the Maiy SDK nor the platform is called.
        Log.e(TAG,"click logout");
    }

    @Override
    public void switchLogin() {
        Log.e(TAG, "click switch");
        // Switching reports 35 to the platform at once without calling the Maiy SDK.
        _65SDK.getInstance().onSwitchAccount(35, "switch");
    }

    @Override
    public void exit() {
        // context is not declared in this class, so it comes from the superclass; the dialog asks
        // before quitting and Cancel just closes it.
        new AlertDialog.Builder(context)
                .setMessage("是否退出游戏!")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 游戏退出时，释放SDK资源
                        MaiySDKManager.getInstance(mActivity).recycle();
                        mActivity.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }).create().show();
    }

    @Override
    public void submitExtraData(UserExtraData data) {
        // subRoleMsg runs before the cache update; any exception, including a null miluSDKManager,
        // is printed and ends the method.
        try {
            this.subRoleMsg(data);
            mRoleID = data.getRoleID();
            mRoleName = data.getRoleName();
            mServerName = data.getServerName();
            // A non-zero numeric server id wins, then a non-empty string id; otherwise the
            // previous mServerID is kept, e.g. 0 and "s7" give "s7".
            if (data.getServerID() != 0) {
                mServerID = data.getServerID() + "";
            } else if (!TextUtils.isEmpty(data.getServerIDStr())) {
                mServerID = data.getServerIDStr();
            }
            mRoleLevel = data.getRoleLevel();
            Log.e(TAG, "serverName=" + mServerName);
            Log.e(TAG, "RoleName=" + mRoleName);
            Log.e(TAG, "submitExtraData serverId=" + data.getServerID());
            // mServerID and mServerName fill the two server slots.
            miluSDKManager.setRoleDates(mRoleID, mRoleName, mRoleLevel, mServerID + "", mServerName,
                    new OnReportedDataListener() {
                        // Report success and failure are only logged.
                        @Override
                        public void reporteSuccess(ReportedDataCallback s) {
                            Log.e(TAG, "submit= reporteSuccess");
                        }

                        @Override
                        public void reporteError(ReporteErrorMsg e) {
                            Log.e(TAG, "submit= error" + e);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazily creates the instance on first call; later calls return the same object.
     */
    public static MiLuMaiYouSDK getInstance() {
        if (instance == null) {
            instance = new MiLuMaiYouSDK();
        }
        return instance;
    }

    /**
     * Empty; the float ball is shown and hidden by the onResume and onStop callbacks set in
     * initSDK.
     */
    @Override
    public void showSdkFloatWindow() {
    }

    @Override
    public void hideSdkFloatWindow() {
    }

    /**
     * The uid comes from the _65SDK platform, not from the Maiy SDK.
     */
    public String get65Uid() {
        return _65SDK.getInstance().getUid();
    }

    /**
     * Empty; anti-addiction results are sent by doCheckAge after login instead.
     */
    @Override
    public void onAntiAddiction() {

    }

}
