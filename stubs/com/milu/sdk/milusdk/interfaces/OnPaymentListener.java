// Stand-in for the MiLuOwn channel SDK (a sign-in and billing service, not rebuilt here).
package com.milu.sdk.milusdk.interfaces;

public interface OnPaymentListener {
    void paymentSuccess(PaymentCallbackInfo callbackInfo);

    void paymentError(PaymentErrorMsg errorMsg);

    void paymentClose();
}
