/*
 * Copies the content of a url into a cache file named by the url's SHA-1 hash and reports the
 * file's path or an error back on the main thread. Each download call starts its own thread, which
 * runs cacheFile, then open, then copy. Those three helpers are package-visible, so other classes
 * of the package share the same cache naming and url opening.
 */
package gsdk.impl.webview.DEFAULT;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Fetches the images of the web pages (http(s), content and file urls) into the app's cache.
 */
public class FileDownloader {

    public interface DownloadCallback {
        /** path: the local file that now holds the url's content. */
        void onSuccess(String path);

        void onFailure(String message);
    }

    /**
     * Fetches url into the cache on a background thread, unless an earlier download already did.
     * The callback runs on the main thread.
     */
    public static void download(Activity activity, String url, DownloadCallback callback) {
        // The application context is taken so the background thread does not hold on to the
        // activity.
        final Context context = activity.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                File file = cacheFile(context, url);
                // A file already at the cache name is reused without fetching again.
                if (!file.exists()) {
                    File dir = file.getParentFile();
                    // The isDirectory check comes first because mkdirs returns false for a folder
                    // that already exists.
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    // The copy goes to a ".part" file and is renamed only when complete, so a
                    // failed copy never leaves a partial file at the cache name.
                    File part = new File(file.getPath() + ".part");
                    try (InputStream in = open(context, url); OutputStream out = new FileOutputStream(part)) {
                        copy(in, out);
                    }
                    if (!part.renameTo(file)) {
                        throw new IOException("cannot write " + file);
                    }
                }
                main.post(() -> callback.onSuccess(file.getPath()));
            } catch (IOException | RuntimeException e) {
                main.post(() -> callback.onFailure(String.valueOf(e.getMessage())));
            }
        }, "gsdk_file_download").start();
    }

    /** Where url is cached: the cache's gsdk_download folder, named by the url's SHA-1. */
    static File cacheFile(Context context, String url) {
        try {
            StringBuilder name = new StringBuilder();
            // The 20-byte digest becomes 40 hex characters, and "%02x" pads each byte, so 0x0a
            // gives "0a".
            for (byte b : MessageDigest.getInstance("SHA-1").digest(url.getBytes("UTF-8"))) {
                name.append(String.format("%02x", b));
            }
            return new File(new File(context.getCacheDir(), "gsdk_download"), name.toString());
        } catch (NoSuchAlgorithmException | IOException e) {
            // Missing SHA-1 or UTF-8 support is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /** Opens url: over the network for http(s), through the content resolver for other schemes. */
    static InputStream open(Context context, String url) throws IOException {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // The scheme is compared case-insensitively, so "HTTPS" also goes over the network.
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Each timeout is 15 seconds, one for connecting and one for every read.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            // Only status 200 is accepted; any other code closes the connection and fails with
            // that code in the message.
            if (code != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                throw new IOException("HTTP " + code + " for " + url);
            }
            return connection.getInputStream();
        }
        // A url with no scheme, such as a bare "/sdcard/a.png", is read as a local path.
        if ("file".equalsIgnoreCase(scheme) || scheme == null) {
            return new FileInputStream(uri.getPath());
        }
        // Any other scheme goes to the content resolver, and a null stream from it is turned into
        // an IOException.
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + url);
        }
        return in;
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at end of stream; both streams are left open for the caller to close.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
