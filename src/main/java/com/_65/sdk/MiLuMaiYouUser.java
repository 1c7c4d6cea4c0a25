/*
 * Forwards the platform's user operations to the MiLuMaiYouSDK singleton. Constructing it starts
 * SDK initialization with the given activity and the platform's shared SDK params, so it must be
 * built before any other call reaches the SDK. Each override then delegates one call to
 * MiLuMaiYouSDK.getInstance(), passing the stored activity where needed.
 */
package com._65.sdk;

import android.app.Activity;

import com._65.sdk.utils.Arrays;

public class MiLuMaiYouUser extends _65UserAdapter {
    /**
     * isSupportMethod answers true only for these three names, although exit, switchLogin and the
     * float-window calls are still forwarded when called.
     */
    private String[] supportedMethods = {"login", "logout", "submitExtraData"};
    private Activity context;

    public MiLuMaiYouUser(Activity context) {
        this.context = context;
        // Init runs in the constructor, so login and the other forwarded calls assume this object
        // was created first.
        MiLuMaiYouSDK.getInstance().initSDK(this.context, _65SDK.getInstance().getSDKParams());
    }

    @Override
    public void login() {
        MiLuMaiYouSDK.getInstance().login(context);
    }

    @Override
    public void logout() {
        MiLuMaiYouSDK.getInstance().logout(context);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void submitExtraData(UserExtraData data) {
        MiLuMaiYouSDK.getInstance().submitExtraData(data);
    }

    @Override
    public String get65Uid() {
        return MiLuMaiYouSDK.getInstance().get65Uid();
    }

    @Override
    public void exit() {
        MiLuMaiYouSDK.getInstance().exit();
    }

    @Override
    public void queryAntiAddiction() {
        // Forwards to an empty method; anti-addiction reports come only from the check made after
        // login.
        MiLuMaiYouSDK.getInstance().onAntiAddiction();
    }

    @Override
    public void switchLogin() {
        MiLuMaiYouSDK.getInstance().switchLogin();
    }

    @Override
    public void showSdkFloatWindow() {
        MiLuMaiYouSDK.getInstance().showSdkFloatWindow();
    }
    @Override
    public void hideSdkFloatWindow() {
        MiLuMaiYouSDK.getInstance().hideSdkFloatWindow();
    }
}
