// Stand-in for the MiLuMaiYou channel SDK (a sign-in and billing service, not rebuilt here).
package com.maiyou.maiysdk.bean;

public class ObjectBean {
    private final String key;
    private final Object value;

    public ObjectBean(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
