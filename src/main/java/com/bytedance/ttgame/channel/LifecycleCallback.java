package com.bytedance.ttgame.channel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bytedance.ttgame.core.SdkConfig;

import timber.log.Timber;

/**
 * Activity lifecycle trace of the channel. With debug on in the SDK config it logs each step of
 * every activity, marking the game's main and launch activities as the config names them; with
 * debug off it does nothing.
 */
public class LifecycleCallback implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "gsdk_lifecycle";

    private final SdkConfig sdkConfig;

    public LifecycleCallback(SdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    private void trace(Activity activity, String step) {
        if (sdkConfig == null || !sdkConfig.mIsDebug) {
            return;
        }
        // the config names activities the way BaseCnChannel compares them: canonical names
        String name = activity.getClass().getCanonicalName();
        if (name == null) {
            name = activity.getClass().getName();
        }
        String role = "";
        if (name.equals(sdkConfig.mainActivityName)) {
            role = " (main)";
        } else if (name.equals(sdkConfig.launchActivityName)) {
            role = " (launch)";
        }
        Timber.tag(TAG).d("%s%s %s", name, role, step);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        trace(activity, "created");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        trace(activity, "started");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        trace(activity, "resumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        trace(activity, "paused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        trace(activity, "stopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        trace(activity, "saving state");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        trace(activity, "destroyed");
    }
}
