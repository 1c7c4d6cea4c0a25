// Stand-in for the MiLuOwn channel SDK (a sign-in and billing service, not rebuilt here).
package com.milu.sdk.milusdk.interfaces;

public class LogincallBack {
    public String altUsername;
    public String logintime;
    public String sign;
}
