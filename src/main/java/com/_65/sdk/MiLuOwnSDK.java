/*
 * Connects the game's generic channel SDK layer to the MaiySDKManager platform SDK for init,
 * login, age checks, payment, role reporting and exit. initSDK must run first, because it stores
 * mActivity and creates miluSDKManager, which login, doCheckAge, pay and submitExtraData all use.
 * submitExtraData caches role and server values, and pay falls back to them when PayParams leaves
 * a field empty. Payment is a chain of callbacks: a check request under hostUrl, then order
 * creation, then the SDK pay page. Login success sends the SDK's signed credentials to loginUrl,
 * shows the float view and queries adult status, and results reach the game through _65SDK
 * callbacks.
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
import com.milu.sdk.milusdk.Manager.MaiySDKManager;
import com.milu.sdk.milusdk.bean.ObjectBean;
import com.milu.sdk.milusdk.interfaces.LoginErrorMsg;
import com.milu.sdk.milusdk.interfaces.LogincallBack;
import com.milu.sdk.milusdk.interfaces.OnLoginListener;
import com.milu.sdk.milusdk.interfaces.OnPaymentListener;
import com.milu.sdk.milusdk.interfaces.OnReportedDataListener;
import com.milu.sdk.milusdk.interfaces.OnUserInfoListener;
import com.milu.sdk.milusdk.interfaces.PaymentCallbackInfo;
import com.milu.sdk.milusdk.interfaces.PaymentErrorMsg;
import com.milu.sdk.milusdk.interfaces.ReporteErrorMsg;
import com.milu.sdk.milusdk.interfaces.ReportedDataCallback;
import com.milu.sdk.milusdk.interfaces.UserInfoErrorMsg;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Single shared instance, reached through getInstance; the private constructor keeps other code
 * from creating more.
 */
public class MiLuOwnSDK extends _65SDKAdapter2 {
    private final String TAG = getClass().getSimpleName();
    private static MiLuOwnSDK instance = null;
    private boolean switchBoolean = true;
    /**
     * Role and server values from the last submitExtraData call; pay uses them when the matching
     * PayParams field is empty.
     */
    private String mRoleID;
    private String mRoleName;
    private String mRoleLevel;
    private String mServerName ;
    /**
     * Activity passed to initSDK; doCheckAge and exit use this one rather than the activity given
     * to login or pay.
     */
    private Activity mActivity;
    private String mServerID;
    /**
     * Set in initSDK; login, doCheckAge, pay, submitExtraData and onDestroy all go through it, so
     * initSDK must run before them.
     */
    private MaiySDKManager miluSDKManager;
    private String appID;
    private String appKey;
    /**
     * Base URL ending in '/', derived in parseSDKParams from activeUrl; pay appends endpoint paths
     * to it.
     */
    private String hostUrl;


    private MiLuOwnSDK() {
    }

    @Override
    public void login(final Activity context) {
        Log.e(TAG, "login start=");
        // The SDK shows its own login UI and reports back asynchronously through one of the two
        // listener methods.
        miluSDKManager.showLogin(context, new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack logincallback) {
                try {
                    // Packs the SDK's username, login time and signature into JSON, which
                    // ParamsUtil.loginMap turns into the request sent to loginUrl.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("username", logincallback.altUsername);
                    jsonObject.put("logintime", logincallback.logintime);
                    jsonObject.put("sign", logincallback.sign);
                    ReqTask reqTask = new ReqTask(new AsynTaskDelegateBase(), ParamsUtil.loginMap(jsonObject.toString()), loginUrl);
                    reqTask.execute();
                    // The float view and the age check start as soon as the request has been
                    // launched.
                    miluSDKManager.showFloatView(context);
                    doCheckAge();
                } catch (Exception e) {

                }

            }
            @Override
            public void loginError(LoginErrorMsg errorMsg) {
                Log.e(TAG, "login error=" + errorMsg);
                // Failure goes to the game layer with code 5 and a fixed message.
                _65SDK.getInstance().onLoginResult(5, "mi sdk login failed!");
            }
        });

    }

    // Reports the user's real-name / adult status to the anti-addiction callback
    private void doCheckAge() {

        try {
            // The result is a list of key/value items, and only the isAuth and isAdult keys
            // produce anti-addiction callbacks.
            miluSDKManager.getUserinfo(mActivity, new OnUserInfoListener() {
                @Override
                public void getUserinfoSuccess(List<ObjectBean> items) {
                    // Items are handled one by one, in list order. For example, an unverified user
                    // whose isAdult is also present gets two callbacks: 47, then 40 or 41.
                    for (int i = 0; i < items.size(); i++) {
                        ObjectBean item = items.get(i);
                        switch (item.getKey()) {
                            case "isAuth":
                                // The value is cast to boolean, so the SDK must supply a Boolean
                                // for this key.
                                boolean isAuth = (boolean) item.getValue();
                                if (isAuth) {
                                    // 已实名: reported by isAdult
                                } else {
                                    _65SDK.getInstance().onAntiAddiction(47, "未实名");
                                }
                                break;
                            case "isAdult":
                                boolean isAdult = (boolean) item.getValue();
                                if (isAdult) {
                                    _65SDK.getInstance().onAntiAddiction(40, "已成年");

                                } else {
                                    _65SDK.getInstance().onAntiAddiction(41, "未成年");
                                }
                                break;
                            // isOversea and age are matched but produce no callback.
                            case "isOversea":

                                break;
                            case "age":

                                break;
                        }
                    }
                }

                @Override
                public void getUserInfoError(UserInfoErrorMsg userInfoErrorMsg) {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    // Checks whether payment is allowed, creates the order, then opens the SDK pay page
    @Override
    public void pay(final Activity context, final PayParams params) {
        // The display name falls back from product name to description to a fixed default, and the
        // encoded order fields below repeat the same order.
        final String productName ;
        if (!TextUtils.isEmpty(params.getProductName())) {
            productName = params.getProductName();
        } else if (!TextUtils.isEmpty(params.getProductDesc())) {
            productName = params.getProductDesc();
        } else {
            productName = "钻石";
        }
        // Role and server values from PayParams win; otherwise the values cached by
        // submitExtraData are used.
        final String roleId;
        if (!TextUtils.isEmpty(params.getRoleId())) {
            roleId = params.getRoleId();
        } else {
            roleId = mRoleID;
        }
        final String serverId;
        if(!TextUtils.isEmpty(params.getServerId())){
            serverId = params.getServerId();
        }else {
            // Concatenating with an empty string turns a null mServerID into the text "null".
            serverId = ""+ mServerID;
        }
        Log.e(TAG, "mServerID=" + mServerID);
        final String serverName;
        if(!TextUtils.isEmpty(params.getServerName())){
            serverName = params.getServerName();
        }else {
            serverName = ""+ mServerName;
        }
        Log.e(TAG, "mserverName=" + mServerName);
        // infoMap is the request body for both the pay check and order creation; the same map
        // object is passed to both ReqTasks.
        Map<String, String> infoMap = new HashMap<String, String>();
        infoMap.put("ctype", _65SDKAdapter2.ctype);
        infoMap.put("gid", _65SDKAdapter2.gid);
        // Without an order ID, the extension string is used as orderId.
        if (!TextUtils.isEmpty(params.getOrderID())) {
            infoMap.put("orderId", params.getOrderID());
        } else {
            infoMap.put("orderId", params.getExtension());
        }
        // Joins the stored channel user ID and the extension with a double underscore; for
        // example, ID 123 and extension abc give 123__abc. showPay receives the same string.
        infoMap.put("other", SharedPreferencesHelper.getInstance().getUserChannelId(context) + "__" + params.getExtension());
        infoMap.put("productID", params.getProductId());
        infoMap.put("price",""+params.getPrice());
      
        infoMap.put("s_uid", SharedPreferencesHelper.getInstance().getUserUId(context));
        infoMap.put("uid", SharedPreferencesHelper.getInstance().getUserChannelId(context));
        try {
                // Name and description get the same UTF-8 URL-encoded value, chosen with the same
                // fallback as productName.
                if (!TextUtils.isEmpty(params.getProductName())) {
                    infoMap.put("productName", URLEncoder.encode(params.getProductName(), "utf-8"));
                    infoMap.put("productDesc", URLEncoder.encode(params.getProductName(), "utf-8"));
                } else if (!TextUtils.isEmpty(params.getProductDesc())) {
                    infoMap.put("productName", URLEncoder.encode(params.getProductDesc(), "utf-8"));
                    infoMap.put("productDesc", URLEncoder.encode(params.getProductDesc(), "utf-8"));
                } else {
                    infoMap.put("productName", URLEncoder.encode("钻石", "utf-8"));
                    infoMap.put("productDesc", URLEncoder.encode("钻石", "utf-8"));
                }

            if(!TextUtils.isEmpty(params.getServerId())){
                infoMap.put("serverid", params.getServerId());
            }else {
                infoMap.put("serverid", "" + mServerID);
            }
            if(!TextUtils.isEmpty(params.getServerName())){
                // Server and role names are URL-encoded only when OtherUtil.isChinese returns
                // true; other names are put in unchanged.
                if(OtherUtil.isChinese(params.getServerName())){
                    infoMap.put("servername", URLEncoder.encode(params.getServerName(), "utf-8"));
                }else {
                    infoMap.put("servername", params.getServerName());
                }
            }else {
                if (OtherUtil.isChinese(mServerName)) {
                    infoMap.put("servername", URLEncoder.encode(mServerName, "utf-8"));
                } else {
                    infoMap.put("servername", ""+mServerName);
                }
            }

        } catch (Exception e) {
            // If any encode call in this block throws, the puts after it in the block are skipped,
            // so serverid or servername can be missing from the request.
            e.printStackTrace();
        }
        // roleid sits outside the try, so it is always set, using the same PayParams-then-cache
        // fallback.
        if(!TextUtils.isEmpty(params.getRoleId())){
            infoMap.put("roleid", params.getRoleId());
        }else {
            infoMap.put("roleid",""+mRoleID);
        }
        try {
            if(!TextUtils.isEmpty(params.getRoleName())){
                if(OtherUtil.isChinese(params.getRoleName())){
                    infoMap.put("rolename", URLEncoder.encode(params.getRoleName(), "utf-8"));
                }else {
                    infoMap.put("rolename",params.getRoleName());
                }
            }else {
                if (OtherUtil.isChinese(mRoleName)) {
                    infoMap.put("rolename", URLEncoder.encode(mRoleName, "utf-8"));
                } else {
                    infoMap.put("rolename",""+ mRoleName);
                }
            }


        } catch (Exception e) {
           e.printStackTrace();
        }

        // First request: the server must answer with JSON whose code is "0" before any order is
        // created.
        String checkPayUrl = hostUrl + "check_pay.php";
        ReqTask checkPayTask = new ReqTask(new AsynTaskDelegate() {
            @Override
            public void execute(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    // A missing or non-"0" code stops payment, with a toast and pay result 11.
                    if (!"0".equals(code)) {
                        Toast.makeText(context, "当前已经禁止支付,请联系客服", Toast.LENGTH_LONG).show();
                        _65SDK.getInstance().onPayResult(11, "pay check refused");
                        return;
                    }

                } catch (Exception e) {
                   // An unparseable response also reports 11, so the game gets a result whichever
                   // way the check fails.
                   e.printStackTrace();
                   _65SDK.getInstance().onPayResult(11, "pay check failed");
                    return;
                }
                try {
                    // Second request; its path includes cver, and its JSON response must also
                    // carry code "0".
                    String orderUrl = hostUrl + "api/milu/" + _65SDKAdapter2.cver + "/create_order.php";
                    ReqTask createOrderTask = new ReqTask(new AsynTaskDelegate() {
                        @Override
                        public void execute(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String code = jsonObject.optString("code");
                                // On this failure only a toast is shown; no onPayResult is sent on
                                // this path.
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
                                // Receives the resolved role, price and server name, productName
                                // as both name and description, and the same channel-ID__extension
                                // string sent as other.
                                miluSDKManager.showPay(context, roleId, "" + params.getPrice(), serverName, productName, productName, SharedPreferencesHelper.getInstance().getUserChannelId(context) + "__" + params.getExtension(), new OnPaymentListener() {
                                    @Override
                                    public void paymentSuccess(PaymentCallbackInfo callbackInfo) {
                                        // Success reports 10 and failure 11; closing the pay page
                                        // reports nothing.
                                        Log.e(TAG, "PAY success=");
                                        _65SDK.getInstance().onPayResult(10, "mi sdk pay success!");
                                    }

                                    @Override
                                    public void paymentError(PaymentErrorMsg errorMsg) {
                                        Log.e(TAG, "PAY ERROR=" + errorMsg);
                                        _65SDK.getInstance().onPayResult(11, "mi sdk pay failed!");
                                    }

                                    @Override
                                    public void paymentClose() {
                                        Log.e(TAG, "PAY paymentClose=");
                                    }
                                });
                            } catch (Exception e) {
                            }
                        }
                    }, infoMap, orderUrl);
                    createOrderTask.execute();
                } catch (Exception e) {
                }
            }
        }, infoMap, checkPayUrl);
        // Only the check request starts here; order creation and the pay page follow inside its
        // callback.
        checkPayTask.execute();
    }


    /**
     * Creates the instance lazily on the first call and returns that same object afterward.
     */
    public static MiLuOwnSDK getInstance() {
        if (instance == null)
            instance = new MiLuOwnSDK();
        return instance;
    }

    @Override
    public void logout(Activity activity) {
        // Only logs; no SDK logout call or result callback happens here.
        Log.e(TAG, "click logout");
      

    }

    @Override
    public void exit() {
        // The dialog is built on the context field. Confirming recycles the SDK, finishes
        // mActivity and then kills the process; cancelling just dismisses the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(context).setMessage("是否退出游戏!").setNegativeButton("取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MaiySDKManager.getInstance(mActivity).recycle();
                mActivity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());

            }
        }).create();
        alertDialog.show();
    }

    @Override
    public void switchLogin() {
        Log.e(TAG, "click switch");
        // No new login UI is opened; the game layer is told with code 35 to handle the account
        // switch.
        _65SDK.getInstance().onSwitchAccount(35, "switch");
     
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
        try {
            // subRoleMsg sees the incoming extraData before the cached fields are overwritten.
            subRoleMsg(extraData);
            mRoleID = extraData.getRoleID();
            mRoleName = extraData.getRoleName();
            mServerName = extraData.getServerName();
            // A numeric server ID of 0 counts as absent, so the string form is tried next. If both
            // are absent, the previous mServerID is kept.
            if(extraData.getServerID()!=0){
                mServerID = ""+extraData.getServerID();
            }else if(!TextUtils.isEmpty(extraData.getServerIDStr())){
                mServerID = extraData.getServerIDStr();
            }
            mRoleLevel = extraData.getRoleLevel();
            Log.e(TAG,"serverName="+mServerName);
            Log.e(TAG,"RoleName="+mRoleName);
            Log.e(TAG,"submitExtraData serverId="+extraData.getServerID());
            // mServerID and mServerName fill the two server arguments.
            miluSDKManager.setRoleDates(mRoleID, mRoleName, mRoleLevel, ""+mServerID, mServerName, new OnReportedDataListener() {
                @Override
                public void reporteSuccess(ReportedDataCallback reportedDataCallback) {
                    Log.e(TAG,"submit= reporteSuccess");
                }

                @Override
                public void reporteError(ReporteErrorMsg reporteErrorMsg) {
                    Log.e(TAG,"submit= error"+reporteErrorMsg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    public String get65Uid() {
        // Returns the UID held by the _65SDK singleton, not a value from the platform SDK.
        return _65SDK.getInstance().getUid();
    }

    /**
     * Both float-window hooks do nothing; the float view is shown only after a successful login.
     */
    @Override
    public void showSdkFloatWindow() {

    }

    @Override
    public void hideSdkFloatWindow() {

    }

    @Override
    protected void parseSDKParams(SDKParams sdkParams) {
    	// Each key is optional, and a missing key leaves its field unchanged.
    	if(sdkParams.contains("AppKey"))
    		appKey = sdkParams.getString("AppKey");
    	if(sdkParams.contains("AppID"))
    		appID = sdkParams.getString("AppID");
    	if(sdkParams.contains("activeUrl")){
            // keep the base URL up to and including the last '/'
            hostUrl = sdkParams.getString("activeUrl");
            // For example, a/b/c.php becomes a/b/. With no '/', lastIndexOf gives -1, so the
            // result is an empty string.
            hostUrl = hostUrl.substring(0,hostUrl.lastIndexOf("/")+1);
        }
    }

    @Override
    protected void initSDK(Activity activity) {
        // mActivity is stored before the SDK init, so exit and doCheckAge have it even if init
        // throws.
        mActivity = activity;
        try {
            // Init success is reported only when both calls return normally; on an exception
            // nothing reaches onInitResult.
            MaiySDKManager.init(activity);
            miluSDKManager = MaiySDKManager.getInstance(activity);
            Log.e(TAG, "初始化成功initSDK");
            _65SDK.getInstance().onInitResult(1, "init success");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("ssss", "初始化成功initSDK");

        // Registers lifecycle hooks, of which only onDestroy acts, releasing the SDK through
        // recycle.
        _65SDK.getInstance().setActivityCallback(new IActivityCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent intent, Activity activity) {

            }

            @Override
            public void onCreate(Bundle bundle, Activity activity) {

            }

            @Override
            public void onStart(Activity activity) {

            }

            @Override
            public void onPause(Activity activity) {

            }

            @Override
            public void onResume(Activity activity) {

            }


            @Override
            public void onNewIntent(Intent intent, Activity activity) {

            }

            @Override
            public void onStop(Activity activity) {

            }

            @Override
            public void onDestroy(Activity activity) {
                miluSDKManager.recycle();
            }

            @Override
            public void onRestart(Activity activity) {

            }

            @Override
            public void onBackPressed(Activity activity) {

            }

            @Override
            public void onConfigurationChanged(Configuration configuration, Activity activity) {

            }
        });
    }

    @Override
    public void onAntiAddiction() {
    }
}
