/*
 * Read-only view over the Properties loaded by _65SDK.init; getString gives null for an absent
 * key, and contains tells absence apart.
 */
package com._65.sdk;

import java.util.Properties;

/** The params read from developer_config.properties. */
public class SDKParams {
    private final Properties properties;

    public SDKParams(Properties properties) {
        this.properties = properties;
    }

    public boolean contains(String key) {
        return properties.containsKey(key);
    }

    public String getString(String key) {
        return properties.getProperty(key);
    }
}
