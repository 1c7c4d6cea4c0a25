// Stand-in for the MiLuMaiYou channel SDK (a sign-in and billing service, not rebuilt here).
package com.maiyou.maiysdk.interfaces;

import com.maiyou.maiysdk.bean.ObjectBean;

import java.util.List;

public interface OnUserInfoListener {
    void getUserinfoSuccess(List<ObjectBean> objectBeans);

    void getUserInfoError(UserInfoErrorMsg errorMsg);
}
