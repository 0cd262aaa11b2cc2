// Stand-in for the network library's connectivity helper (outside code, not served by a registry;
// the obfuscated name is kept as the callers write it).
package com.bytedance.frameworks.baselib.network.http.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class j {
    /** Whether the device has a connected network right now. */
    public static boolean c(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
