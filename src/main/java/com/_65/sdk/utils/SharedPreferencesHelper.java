/*
 * Stateless singleton over a private preferences file named "_65sdk" holding the uid and
 * channelUid keys. Every call looks the file up through the given Context, so any Context of the
 * app reaches the same values.
 */
package com._65.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the signed-in user's 65 uid and channel uid. */
public class SharedPreferencesHelper {
    private static final String NAME = "_65sdk";
    private static SharedPreferencesHelper instance;

    public static SharedPreferencesHelper getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesHelper();
        }
        return instance;
    }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getUserUId(Context context) {
        // Empty string, not null, when nothing was stored yet.
        return preferences(context).getString("uid", "");
    }

    public void setUserUId(Context context, String uid) {
        // apply makes the value readable at once and writes it to disk in the background.
        preferences(context).edit().putString("uid", uid).apply();
    }

    public String getUserChannelId(Context context) {
        return preferences(context).getString("channelUid", "");
    }

    public void setUserChannelId(Context context, String channelUid) {
        preferences(context).edit().putString("channelUid", channelUid).apply();
    }
}
