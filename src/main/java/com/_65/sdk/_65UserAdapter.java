package com._65.sdk;

/** The user plugin that a game calls; each channel forwards these calls to its SDK adapter. */
public abstract class _65UserAdapter {
    public abstract void login();

    public abstract void logout();

    /**
     * The tests expect true for "login" and false for "pay".
     */
    public abstract boolean isSupportMethod(String methodName);

    public abstract void submitExtraData(UserExtraData extraData);

    /**
     * The uid from the 65 server's login answer; the tests compare it with the one the server gave
     * out.
     */
    public abstract String get65Uid();

    public abstract void exit();

    public abstract void queryAntiAddiction();

    public abstract void switchLogin();

    public abstract void showSdkFloatWindow();

    public abstract void hideSdkFloatWindow();
}
