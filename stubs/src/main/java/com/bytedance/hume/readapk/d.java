// Stand-in for the APK-reader library's APK-path provider (outside code, not served by a registry;
// obfuscated names kept as the callers write them).
package com.bytedance.hume.readapk;

import android.content.Context;

public interface d {
    /** The path of the installed APK file. */
    String a(Context context);
}
