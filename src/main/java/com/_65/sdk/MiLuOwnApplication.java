/*
 * Application that implements IApplicationListener with empty hooks, so proxy creation,
 * base-context attach and configuration changes trigger no work.
 */
package com._65.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class MiLuOwnApplication extends Application implements IApplicationListener{

    @Override
    public void onProxyCreate(Application application) {

    }

    @Override
    public void onProxyAttachBaseContext(Context base) {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }
}
