/*
 * Runs one form POST off the main thread: doInBackground builds the body and talks HTTP, and
 * onPostExecute hands the result to the delegate. A connect error, a timeout and a non-200 status
 * all collapse to null, so delegates cannot tell them apart.
 */
package com._65.sdk.utils;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * POSTs the map as key=value&... (values as given, null ones left out) and hands the reply body, or null when the
 * request fails, to the delegate on the main thread.
 */
public class ReqTask extends AsyncTask<Void, Void, String> {
    private final AsynTaskDelegate delegate;
    private final Map<String, String> params;
    private final String url;

    public ReqTask(AsynTaskDelegate delegate, Map<String, String> params, String url) {
        this.delegate = delegate;
        this.params = params;
        this.url = url;
    }

    @Override
    protected String doInBackground(Void... voids) {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            // Values are appended as given, so callers must URL-encode them; for example {a=b,
            // c=null} gives "a=b". Pair order follows the map's iteration order.
            body.append(body.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each give up after 5000 ms, which ends in null.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read returns -1 at end of stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
            }
            return reply.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early null returns.
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Called on the main thread, so the delegate may touch UI and _65SDK's listener directly.
        delegate.execute(result);
    }
}
