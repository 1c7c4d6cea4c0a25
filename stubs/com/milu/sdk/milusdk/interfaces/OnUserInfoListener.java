// Stand-in for the MiLuOwn channel SDK (a sign-in and billing service, not rebuilt here).
package com.milu.sdk.milusdk.interfaces;

import com.milu.sdk.milusdk.bean.ObjectBean;

import java.util.List;

public interface OnUserInfoListener {
    void getUserinfoSuccess(List<ObjectBean> objectBeans);

    void getUserInfoError(UserInfoErrorMsg errorMsg);
}
