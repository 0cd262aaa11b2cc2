/*
 * Lifecycle callbacks write two static weak references that the static getters read, so code
 * anywhere in the process can reach these activities. Each getter returns null until its activity
 * is recorded, after it is cleared, or once it has been garbage-collected.
 */
package com.bytedance.ttgame.core.init;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.core.coredata.SdkCoreData;

import java.lang.ref.WeakReference;

/**
 * Remembers the game's main activity (the one named by SdkConfig.mainActivityName) and the
 * activity currently resumed.
 */
public class MainActivityTaskLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    /**
     * Weak references let finished activities be collected; volatile makes each new reference
     * visible to other threads.
     */
    private static volatile WeakReference<Activity> mainActivity = new WeakReference<>(null);
    private static volatile WeakReference<Activity> resumedActivity = new WeakReference<>(null);

    public static Activity getMainActivity() {
        return mainActivity.get();
    }

    public static Activity getResumedActivity() {
        return resumedActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        SdkConfig config = SdkCoreData.getInstance().getSdkConfig();
        if (config != null && activity.getClass().getName().equals(config.mainActivityName)) {
            mainActivity = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears only if the paused activity is still the recorded one, so a late pause does not
        // erase a newer resume.
        if (resumedActivity.get() == activity) {
            resumedActivity = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Identity check: destroying an older instance does not clear a newer main activity
        // recorded after it.
        if (mainActivity.get() == activity) {
            mainActivity = new WeakReference<>(null);
        }
    }
}
