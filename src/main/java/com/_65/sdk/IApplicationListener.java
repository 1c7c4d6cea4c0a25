package com._65.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/** The application hooks that a channel's Application class implements. */
public interface IApplicationListener {
    void onProxyCreate(Application application);

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);
}
