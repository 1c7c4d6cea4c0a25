// Stand-in for the MiLuMaiYou channel SDK (a sign-in and billing service, not rebuilt here).
// It signs in the account that the caller set, answers the user info that the caller set, keeps
// the role, the pay page's fields and the float's state, and answers each pay as unpaid unless the
// caller's own setPays(true) says otherwise.
package com.maiyou.maiysdk.Manager;

import android.content.Context;

import com.maiyou.maiysdk.bean.ObjectBean;
import com.maiyou.maiysdk.interfaces.LoginErrorMsg;
import com.maiyou.maiysdk.interfaces.LogincallBack;
import com.maiyou.maiysdk.interfaces.OnLoginListener;
import com.maiyou.maiysdk.interfaces.OnPaymentListener;
import com.maiyou.maiysdk.interfaces.OnReportedDataListener;
import com.maiyou.maiysdk.interfaces.OnUserInfoListener;
import com.maiyou.maiysdk.interfaces.PaymentCallbackInfo;
import com.maiyou.maiysdk.interfaces.PaymentErrorMsg;
import com.maiyou.maiysdk.interfaces.ReportedDataCallback;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class MaiySDKManager {
    private static MaiySDKManager instance;
    private static String account;
    private static Boolean isAuth;
    private static Boolean isAdult;
    private boolean pays;
    public boolean recycled;
    public boolean floatShown;
    /** The last role: role id, role name, role level, server id, server name. */
    public String[] role;
    /** The last pay page: role id, price, server name, product name, product desc, extension. */
    public String[] pay;

    /** The account that showLogin signs in; null makes it fail. */
    public static void setAccount(String name) {
        account = name;
    }

    /** The real-name and adult states that getUserinfo answers; a null one is left out. */
    public static void setUserinfo(Boolean auth, Boolean adult) {
        isAuth = auth;
        isAdult = adult;
    }

    public static void init(Context context) {
        instance = new MaiySDKManager();
    }

    public static MaiySDKManager getInstance(Context context) {
        return instance;
    }

    public void setPays(boolean paid) {
        pays = paid;
    }

    public void recycle() {
        recycled = true;
    }

    public void showLogin(Context context, OnLoginListener listener) {
        if (account == null) {
            listener.loginError(new LoginErrorMsg("no account"));
            return;
        }
        LogincallBack callBack = new LogincallBack();
        callBack.altUsername = account;
        callBack.logintime = String.valueOf(System.currentTimeMillis() / 1000);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((account + callBack.logintime).getBytes("UTF-8"));
            callBack.sign = String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            listener.loginError(new LoginErrorMsg(e.toString()));
            return;
        }
        listener.loginSuccess(callBack);
    }

    public void getUserinfo(Context context, OnUserInfoListener listener) {
        List<ObjectBean> beans = new ArrayList<ObjectBean>();
        if (isAuth != null) {
            beans.add(new ObjectBean("isAuth", isAuth));
        }
        if (isAdult != null) {
            beans.add(new ObjectBean("isAdult", isAdult));
        }
        listener.getUserinfoSuccess(beans);
    }

    public void setRoleDates(String roleId, String roleName, String roleLevel, String serverId, String serverName,
                             OnReportedDataListener listener) {
        role = new String[]{roleId, roleName, roleLevel, serverId, serverName};
        listener.reporteSuccess(new ReportedDataCallback());
    }

    public void showPay(Context context, String roleId, String price, String serverName, String productName,
                        String productDesc, String extension, OnPaymentListener listener) {
        pay = new String[]{roleId, price, serverName, productName, productDesc, extension};
        if (pays) {
            listener.paymentSuccess(new PaymentCallbackInfo());
        } else {
            listener.paymentError(new PaymentErrorMsg("unpaid"));
        }
    }

    public void showFloatball() {
        floatShown = true;
    }

    public void hideFloatball() {
        floatShown = false;
    }
}
