// Stand-in for the location SDK's logger (outside code, not served by a registry): writes to logcat.
package com.bytedance.bdlocation.log;

import android.util.Log;

public final class Logger {
    private static final String TAG = "BDLocation";

    private Logger() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
