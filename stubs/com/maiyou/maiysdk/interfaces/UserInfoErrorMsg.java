// Stand-in for the MiLuMaiYou channel SDK (a sign-in and billing service, not rebuilt here).
package com.maiyou.maiysdk.interfaces;

public class UserInfoErrorMsg {
    private final String msg;

    public UserInfoErrorMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return msg;
    }
}
