/*
 * Exposes the MiLuOwnSDK singleton through the _65UserAdapter interface. Constructing an instance
 * initializes the SDK with the global SDK params, and each override forwards to the matching
 * singleton method, passing the stored Activity where one is needed.
 */
package com._65.sdk;

import android.app.Activity;

import com._65.sdk.utils.Arrays;

public class MiLuOwnUser extends _65UserAdapter {
   /**
    * isSupportMethod answers only from this list, so exit, switchLogin and the float-window
    * methods report as unsupported even though they are overridden.
    */
   private String[] supportedMethods = { "login", "logout",
            "submitExtraData"};
    private Activity context;

    public MiLuOwnUser(Activity context) {
        this.context = context;
        MiLuOwnSDK.getInstance().initSDK(this.context, _65SDK.getInstance().getSDKParams());
    }

    @Override
    public void login() {
        MiLuOwnSDK.getInstance().login(context);

    }

    @Override
    public void logout() {
        MiLuOwnSDK.getInstance().logout(context);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);

    }


    @Override
    public void submitExtraData(UserExtraData extraData) {
        MiLuOwnSDK.getInstance().submitExtraData(extraData);
    }


    @Override
    public String get65Uid() {
        return MiLuOwnSDK.getInstance().get65Uid();
    }
    @Override
    public void exit() {
        MiLuOwnSDK.getInstance().exit();
    }

    @Override
    public void queryAntiAddiction() {
        // Forwards to onAntiAddiction, which is empty, so this call has no effect.
        MiLuOwnSDK.getInstance().onAntiAddiction();
    }

    @Override
    public void switchLogin() {
        MiLuOwnSDK.getInstance().switchLogin();
    }

    @Override
    public void hideSdkFloatWindow() {
        MiLuOwnSDK.getInstance().hideSdkFloatWindow();
    }

    @Override
    public void showSdkFloatWindow() {
        MiLuOwnSDK.getInstance().showSdkFloatWindow();
    }

}
