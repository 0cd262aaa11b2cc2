/*
 * Declares one entry that passes an activity's permission request results on to ad action
 * reporting.
 */
package com.bytedance.ttgame.module.gdtaction.api;

import android.app.Activity;

/**
 * Ad action reporting.
 */
public interface IGdtActionService {
    void dispatchPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
