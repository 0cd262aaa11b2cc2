package gsdk.impl.webview.DEFAULT;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.ttgame.framework.module.util.CustomToast;
import com.bytedance.ttgame.module.webview.R;
import com.bytedance.ttgame.module.webview.gallery.widget.GalleryViewPagerActivity;
import com.ixigua.touchtileimageview.TouchTileImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import timber.log.Timber;

/**
 * The web pages' image gallery: opening it, loading its full-size images, saving them to the
 * pictures folder.
 */
public class GalleryUtils {
    private static final String TAG = "gsdk_gallery";

    /** Opens the gallery on images, showing the one at index first. */
    public static void openGallery(Activity activity, ArrayList<Uri> images, int index) {
        Intent intent = new Intent(activity, GalleryViewPagerActivity.class);
        intent.putParcelableArrayListExtra("data", images);
        intent.putExtra("index", index);
        activity.startActivity(intent);
    }

    /**
     * Loads the image at uri, at up to the screen's size, into view in place of the preview it
     * shows. Nothing is loaded for an activity that is gone.
     */
    public static void loadImage(Activity activity, Uri uri, TouchTileImageView view) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        Glide.with(activity).load(uri).into(new CustomTarget<Drawable>(screen.widthPixels, screen.heightPixels) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                view.addImageDrawable(resource);
                if (resource instanceof GifDrawable) {
                    ((GifDrawable) resource).start();
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Saves the image at url (from the download cache when FileDownloader fetched it) into the
     * pictures folder on a background thread, and lets the media scanner add it to the album.
     * Then, on the main thread, shows the result when showToast is set and tells callback (if any)
     * the saved file's path or the error.
     */
    public static void saveImage(Activity activity, String url, boolean showToast, FileDownloader.DownloadCallback callback) {
        final Context context = activity.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String path = null;
            String error = null;
            try {
                path = save(context, url);
            } catch (IOException | RuntimeException e) {
                error = String.valueOf(e.getMessage());
                Timber.tag(TAG).w("save %s failed: %s", url, error);
            }
            final String savedPath = path;
            final String failure = error;
            main.post(() -> {
                if (showToast) {
                    CustomToast.showToast(context, context.getString(savedPath != null
                            ? R.string.gsdk_webview_save_image_success : R.string.gsdk_webview_save_image_fail));
                }
                if (callback != null) {
                    if (savedPath != null) {
                        callback.onSuccess(savedPath);
                    } else {
                        callback.onFailure(failure);
                    }
                }
            });
        }, "gsdk_gallery_save").start();
    }

    private static String save(Context context, String url) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File cached = FileDownloader.cacheFile(context, url);
        File saved;
        try (InputStream in = new BufferedInputStream(cached.exists() ? new FileInputStream(cached) : FileDownloader.open(context, url))) {
            saved = new File(dir, "gsdk_" + System.currentTimeMillis() + extension(in));
            try (OutputStream out = new FileOutputStream(saved)) {
                FileDownloader.copy(in, out);
            }
        }
        MediaScannerConnection.scanFile(context, new String[]{saved.getPath()}, null, null);
        return saved.getPath();
    }

    // The file extension that the image's first bytes show; in is left unread.
    private static String extension(InputStream in) throws IOException {
        byte[] head = new byte[12];
        in.mark(head.length);
        int n = 0;
        int read;
        while (n < head.length && (read = in.read(head, n, head.length - n)) > 0) {
            n += read;
        }
        in.reset();
        String ascii = new String(head, 0, n, "ISO-8859-1");
        if (ascii.startsWith("\u0089PNG")) {
            return ".png";
        }
        if (ascii.startsWith("GIF8")) {
            return ".gif";
        }
        if (ascii.startsWith("RIFF") && ascii.startsWith("WEBP", 8)) {
            return ".webp";
        }
        return ".jpg";
    }
}
