/*
 * Turns the login report reply into a login result: code "0" stores uid and channelUid, then
 * reports 4; any other code reports 5 with the server's msg, as does a reply that fails to parse.
 */
package com._65.sdk.utils;

import android.content.Context;

import com._65.sdk._65SDK;

import org.json.JSONObject;

/** Handles the 65 server's answer to the login report. */
public class AsynTaskDelegateBase implements AsynTaskDelegate {
    @Override
    public void execute(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if ("0".equals(json.optString("code"))) {
                String uid = json.getString("uid");
                Context context = _65SDK.getInstance().getContext();
                SharedPreferencesHelper.getInstance().setUserUId(context, uid);
                SharedPreferencesHelper.getInstance().setUserChannelId(context, json.getString("channelUid"));
                // The uid is set before 4 is reported, so the listener can already read getUid.
                _65SDK.getInstance().setUid(uid);
                _65SDK.getInstance().onLoginResult(4, "login success");
                return;
            }
            _65SDK.getInstance().onLoginResult(5, json.optString("msg"));
        } catch (Exception e) {
            _65SDK.getInstance().onLoginResult(5, "login report failed");
        }
    }
}
