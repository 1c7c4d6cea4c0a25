package com._65.sdk.utils;

import com._65.sdk._65SDKAdapter2;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ParamsUtil {
    /** The login report's fields: the channel's sign-in as JSON in data. */
    public static Map<String, String> loginMap(String data) {
        Map<String, String> map = new HashMap<String, String>();
        // Static fields from the adapter. They are null before initSDK, and ReqTask then leaves
        // them out of the body.
        map.put("ctype", _65SDKAdapter2.ctype);
        map.put("gid", _65SDKAdapter2.gid);
        map.put("cver", _65SDKAdapter2.cver);
        map.put("data", encode(data));
        return map;
    }

    /** A form value in UTF-8 URL encoding; null stays null. */
    public static String encode(String value) {
        try {
            // For example, "一区" becomes "%E4%B8%80%E5%8C%BA", and a space becomes "+".
            return value == null ? null : URLEncoder.encode(value, "utf-8");
        } catch (Exception e) {
            return value;
        }
    }
}
