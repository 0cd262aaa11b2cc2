/*
 * Posts the toast to the main looper when called from another thread, so the toast is always
 * created on the main thread.
 */
package com.bytedance.ttgame.framework.module.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows short toasts; callable from any thread.
 */
public class CustomToast {

    public static void showToast(Context context, String message) {
        // Prefers the application context, so a pending toast does not hold on to an activity.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(
                    () -> Toast.makeText(app, message, Toast.LENGTH_SHORT).show());
        }
    }
}
