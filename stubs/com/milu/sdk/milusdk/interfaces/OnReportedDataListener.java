// Stand-in for the MiLuOwn channel SDK (a sign-in and billing service, not rebuilt here).
package com.milu.sdk.milusdk.interfaces;

public interface OnReportedDataListener {
    void reporteSuccess(ReportedDataCallback callback);

    void reporteError(ReporteErrorMsg errorMsg);
}
