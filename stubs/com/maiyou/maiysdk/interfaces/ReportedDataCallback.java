// Stand-in for the MiLuMaiYou channel SDK (a sign-in and billing service, not rebuilt here).
package com.maiyou.maiysdk.interfaces;

public class ReportedDataCallback {
}
