/*
 * Template for a channel adapter: initSDK(activity, params) copies the shared server settings into
 * fields, then calls the subclass's parseSDKParams and initSDK(activity) in that order. ctype, gid
 * and cver are static, so ParamsUtil.loginMap reads them without an adapter instance, and they
 * hold the values of the last adapter initialised.
 */
package com._65.sdk;

import android.app.Activity;

import com._65.sdk.utils.AsynTaskDelegate;
import com._65.sdk.utils.ParamsUtil;
import com._65.sdk.utils.ReqTask;

import java.util.HashMap;
import java.util.Map;

/**
 * The base of a channel's SDK adapter: it reads the 65 server's settings from the params, starts
 * the channel, and reports the game's role to the 65 server.
 */
public abstract class _65SDKAdapter2 {
    public static String ctype;
    public static String gid;
    public static String cver;
    protected String loginUrl;
    protected String roleUrl;
    protected Activity context;

    public void initSDK(Activity activity, SDKParams params) {
        context = activity;
        ctype = params.getString("ctype");
        gid = params.getString("gid");
        cver = params.getString("cver");
        loginUrl = params.getString("loginUrl");
        roleUrl = params.getString("roleUrl");
        // The common fields are set first so both subclass hooks can already use loginUrl, roleUrl
        // and the static values.
        parseSDKParams(params);
        initSDK(activity);
    }

    protected abstract void parseSDKParams(SDKParams sdkParams);

    protected abstract void initSDK(Activity activity);

    public abstract void login(Activity activity);

    public abstract void pay(Activity context, PayParams params);

    public abstract void logout(Activity activity);

    public abstract void exit();

    public abstract void switchLogin();

    public abstract void submitExtraData(UserExtraData extraData);

    public abstract void showSdkFloatWindow();

    public abstract void hideSdkFloatWindow();

    public abstract void onAntiAddiction();

    // Posts the role to the 65 server; its answer is not needed by the game.
    protected void subRoleMsg(UserExtraData data) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("roleid", ParamsUtil.encode(data.getRoleID()));
        map.put("rolename", ParamsUtil.encode(data.getRoleName()));
        map.put("rolelevel", ParamsUtil.encode(data.getRoleLevel()));
        // serverID 7 gives "7"; serverID 0 falls back to the URL-encoded serverIDStr, or null if
        // that is unset, and ReqTask then leaves the field out.
        map.put("serverid", data.getServerID() != 0 ? "" + data.getServerID() : ParamsUtil.encode(data.getServerIDStr()));
        map.put("servername", ParamsUtil.encode(data.getServerName()));
        // Null before a successful login report, in which case ReqTask drops the field; uid, ctype
        // and gid are sent unencoded.
        map.put("uid", _65SDK.getInstance().getUid());
        map.put("ctype", ctype);
        map.put("gid", gid);
        new ReqTask(new AsynTaskDelegate() {
            @Override
            public void execute(String result) {
            }
        }, map, roleUrl).execute();
    }
}
