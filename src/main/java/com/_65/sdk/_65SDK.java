/*
 * Process-wide singleton that joins the game, its channel and the reporting helpers: init stores
 * the activity and loads the config, channel code registers an IActivityCallback, and the result
 * methods relay codes to the one Listener the game set. The uid field is shared state, written by
 * the login handler after a successful report and read when roles are posted; it stays null until
 * then. Lifecycle calls and results are dropped while no callback or listener is set.
 */
package com._65.sdk;

import android.app.Activity;
import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK that a game holds: it loads the params from assets/developer_config.properties, hands the
 * game's activity lifecycle to the channel's callback, and passes every result code to the game.
 */
public class _65SDK {
    /** What the game is told: a result code and its message. */
    public interface Listener {
        void onResult(int code, String msg);
    }

    private static _65SDK instance;
    private SDKParams sdkParams;
    private Context context;
    private String uid;
    private IActivityCallback activityCallback;
    private Listener listener;

    private _65SDK() {
    }

    public static _65SDK getInstance() {
        if (instance == null) {
            instance = new _65SDK();
        }
        return instance;
    }

    public void init(Activity activity) {
        // Kept as a Context for SharedPreferences and the login handler; it is the activity
        // itself, not its application context.
        context = activity;
        Properties properties = new Properties();
        try (InputStream in = activity.getAssets().open("developer_config.properties")) {
            properties.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sdkParams = new SDKParams(properties);
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public Context getContext() {
        return context;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setActivityCallback(IActivityCallback callback) {
        activityCallback = callback;
    }

    public void onResume(Activity activity) {
        if (activityCallback != null) {
            activityCallback.onResume(activity);
        }
    }

    public void onStop(Activity activity) {
        if (activityCallback != null) {
            activityCallback.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (activityCallback != null) {
            activityCallback.onDestroy(activity);
        }
    }

    /**
     * All five result methods take the same path, so only the code tells the game which job
     * answered; the login handler uses 4 for success and 5 for failure.
     */
    public void onInitResult(int code, String msg) {
        onResult(code, msg);
    }

    public void onLoginResult(int code, String msg) {
        onResult(code, msg);
    }

    public void onPayResult(int code, String msg) {
        onResult(code, msg);
    }

    public void onSwitchAccount(int code, String msg) {
        onResult(code, msg);
    }

    public void onAntiAddiction(int code, String msg) {
        onResult(code, msg);
    }

    private void onResult(int code, String msg) {
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }
}
