/*
 * Lifecycle hooks that a channel registers through _65SDK.setActivityCallback, each receiving the
 * activity the event came from; of these, _65SDK itself forwards only onResume, onStop and
 * onDestroy.
 */
package com._65.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/** The game's activity lifecycle, as handed to a channel through _65SDK. */
public interface IActivityCallback {
    void onActivityResult(int requestCode, int resultCode, Intent intent, Activity activity);

    void onCreate(Bundle bundle, Activity activity);

    void onStart(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onNewIntent(Intent intent, Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onBackPressed(Activity activity);

    void onConfigurationChanged(Configuration configuration, Activity activity);
}
