// Stand-in for the MiLuOwn channel SDK (a sign-in and billing service, not rebuilt here).
package com.milu.sdk.milusdk.interfaces;

public interface OnLoginListener {
    void loginSuccess(LogincallBack logincallBack);

    void loginError(LoginErrorMsg errorMsg);
}
