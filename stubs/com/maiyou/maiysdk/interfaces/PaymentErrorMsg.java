// Stand-in for the MiLuMaiYou channel SDK (a sign-in and billing service, not rebuilt here).
package com.maiyou.maiysdk.interfaces;

public class PaymentErrorMsg {
    private final String msg;

    public PaymentErrorMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return msg;
    }
}
