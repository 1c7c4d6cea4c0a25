package com._65.sdk.utils;

/** Gets a ReqTask's reply body, or null when the request failed, on the main thread. */
public interface AsynTaskDelegate {
    /**
     * Must accept null, which ReqTask passes for every failed request.
     */
    void execute(String result);
}
