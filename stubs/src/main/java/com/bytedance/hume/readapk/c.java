// Stand-in for the APK-reader library (outside code, not served by a registry; obfuscated names
// kept as the callers write them). The attribution a distributor writes into an APK is read here
// from the APK zip's comment.
package com.bytedance.hume.readapk;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public class c {
    private static volatile d apkPathProvider;

    /** Keeps the provider that names the installed APK file. */
    public static void a(d provider) {
        apkPathProvider = provider;
    }

    /** The attribution stored in the installed APK, "" when there is none. */
    public static String b(Context context) {
        d provider = apkPathProvider;
        if (provider == null) {
            return "";
        }
        String path = provider.a(context);
        if (path == null || !new File(path).isFile()) {
            return "";
        }
        try (ZipFile apk = new ZipFile(path)) {
            String comment = apk.getComment();
            return comment == null ? "" : comment;
        } catch (IOException e) {
            return "";
        }
    }
}
