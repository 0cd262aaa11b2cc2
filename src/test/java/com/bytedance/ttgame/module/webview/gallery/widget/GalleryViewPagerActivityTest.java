/*
 * Tests GalleryViewPagerActivity as opened from the SDK's web page. open() loads WebViewActivity,
 * calls openGallery on the bridge with image URIs and an index, then builds the gallery from the
 * intent the page started. The images are small PNGs in the app's files directory, and each is
 * identified by its width-to-height ratio once decoded. The tests cover the page counter, an
 * out-of-range index, dismissal by back or pull-down, saving the current image to the public
 * Pictures directory, and permission handling below API 33. Loading and saving run off the main
 * thread, so waitFor polls while idle advances the main looper's clock.
 */
package com.bytedance.ttgame.module.webview.gallery.widget;

import static com.bytedance.ttgame.channel.StartUpTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.sdk.bridge.js.JsBridgeManager;
import com.bytedance.ttgame.channel.StartUpTest;
import com.bytedance.ttgame.module.webview.R;
import com.ixigua.touchtileimageview.TouchTileImageView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import gsdk.impl.webview.DEFAULT.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class GalleryViewPagerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startSdk() {
        // Runs before each test, so the SDK is started when open() loads WebViewActivity.
        StartUpTest.start(app, null, new ArrayList<>());
    }

    @Test
    public void showsTheImagesWithACounterThatFollowsTheSwipes() throws Exception {
        ArrayList<Uri> images = images(3);
        GalleryViewPagerActivity gallery = open(images, 1);
        TextView counter = gallery.findViewById(R.id.page_title);
        // The counter is 1-based: index 1 of 3 images shows "2/3".
        assertEquals("2/3", counter.getText().toString());
        // An aspect of 2 identifies image 1, which is 16 by 8.
        assertEquals(2, aspect(awaitImage(gallery, images.get(1))));
        // The progress bar is hidden once the image has loaded.
        assertEquals(View.GONE, page(gallery, images.get(1)).findViewById(R.id.progress_bar).getVisibility());

        ((ViewPager) gallery.findViewById(R.id.view_pager)).setCurrentItem(2);
        // idle(0) runs the pending main-thread work, so the page change reaches the counter.
        idle(0);
        assertEquals("3/3", counter.getText().toString());
        assertEquals(3, aspect(awaitImage(gallery, images.get(2))));

        ArrayList<Uri> one = images(1);
        GalleryViewPagerActivity single = open(one, 0);
        assertEquals(1, aspect(awaitImage(single, one.get(0))));
        // With a single image the counter is hidden.
        assertEquals(View.GONE, single.findViewById(R.id.page_title).getVisibility());
    }

    @Test
    public void missingImagesOrAnIndexPastTheEndAreHarmless() throws Exception {
        // Without extras the gallery has no pages; saving and going back must not throw, and back
        // still finishes.
        GalleryViewPagerActivity empty = Robolectric.buildActivity(GalleryViewPagerActivity.class,
                new Intent(app, GalleryViewPagerActivity.class)).setup().get();
        assertEquals(0, ((ViewPager) empty.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(View.GONE, empty.findViewById(R.id.page_title).getVisibility());
        empty.findViewById(R.id.save_image).performClick();
        empty.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(empty.isFinishing());

        ArrayList<Uri> images = images(2);
        // Index 5 with 2 images lands on the last page, index 1, shown as "2/2".
        GalleryViewPagerActivity past = open(images, 5);
        assertEquals(1, ((ViewPager) past.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("2/2", ((TextView) past.findViewById(R.id.page_title)).getText().toString());
    }

    @Test
    public void backAndPullDownAnimateAwayAndFinish() throws Exception {
        ArrayList<Uri> images = images(2);
        GalleryViewPagerActivity gallery = open(images, 0);
        awaitImage(gallery, images.get(0));
        // Back starts an exit animation; the activity finishes only after it has run, within 400
        // ms of looper time.
        gallery.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(gallery.isFinishing());
        idle(400);
        assertTrue(gallery.isFinishing());

        gallery = open(images, 1);
        awaitImage(gallery, images.get(1));
        View image = page(gallery, images.get(1)).findViewById(R.id.image_view);
        long t = SystemClock.uptimeMillis();
        // Dragging down by half the image height fades the root background below full alpha, and
        // releasing there dismisses after the animation.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 50 + image.getHeight() / 2f, 0));
        assertTrue(gallery.findViewById(R.id.root).getBackground().getAlpha() < 255);
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 50 + image.getHeight() / 2f, 0));
        idle(400);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void saveButtonAndLongPressSaveTheCurrentImage() throws Exception {
        ArrayList<Uri> images = images(3);
        GalleryViewPagerActivity gallery = open(images, 1);
        // The saved file must equal the source PNG byte for byte, and a success toast follows.
        assertArrayEquals(bytes(images.get(1)), Files.readAllBytes(save(gallery).toPath()));
        assertEquals(app.getString(R.string.gsdk_webview_save_image_success), ShadowToast.getTextOfLatestToast());

        ((ViewPager) gallery.findViewById(R.id.view_pager)).setCurrentItem(2);
        awaitImage(gallery, images.get(2));
        View image = page(gallery, images.get(2)).findViewById(R.id.image_view);
        int saved = pictures().length;
        long t = SystemClock.uptimeMillis();
        // Holding the press for 1000 ms of looper time before ACTION_UP counts as a long press;
        // the first save already showed one toast, so two are expected.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        idle(1000);
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, 50, 0));
        waitFor(() -> pictures().length > saved && ShadowToast.shownToastCount() == 2);
        assertArrayEquals(bytes(images.get(2)), Files.readAllBytes(newest().toPath()));
    }

    @Test
    public void belowApi33SavingAsksForStorageAndARefusalSaysWhy() throws Exception {
        ArrayList<Uri> images = images(2);
        GalleryViewPagerActivity gallery = open(images, 0);
        // Forcing SDK_INT to 32 takes the storage permission path; the finally block sets it to 35
        // for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            gallery.findViewById(R.id.save_image).performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
            assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
            int refused = PackageManager.PERMISSION_DENIED;
            int before = pictures().length;
            // Refusing both permissions shows the upload permission toast and the
            // permanent-refusal toast, and after 200 ms nothing has been saved.
            gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{refused, refused});
            assertEquals(app.getString(R.string.gsdk_webview_upload_permission_file), ShadowToast.getTextOfLatestToast());
            assertTrue(ShadowToast.showedToast(app.getString(
                    com.bytedance.ttgame.gsdk_base_utils.R.string.gsdk_permission_file_refused_permanent)));
            idle(200);
            assertEquals(before, pictures().length);

            // Android takes one permission request at a time per activity: grant in a new gallery.
            gallery = open(images, 1);
            gallery.findViewById(R.id.save_image).performClick();
            request = shadowOf(gallery).getLastRequestedPermission();
            int granted = PackageManager.PERMISSION_GRANTED;
            // Granting both permissions lets the save that the click started go ahead.
            gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{granted, granted});
            waitFor(() -> pictures().length > before);
            idle(200);
            assertArrayEquals(bytes(images.get(1)), Files.readAllBytes(newest().toPath()));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    /** The SDK's web page is asked by its page, through the bridge, to show the images. */
    private GalleryViewPagerActivity open(ArrayList<Uri> images, int index) throws Exception {
        // The web page needs EXTRA_URL to load; any https address serves.
        Intent show = new Intent(app, WebViewActivity.class).putExtra(WebViewActivity.EXTRA_URL, "https://game.example.com/news");
        Activity webPage = Robolectric.buildActivity(WebViewActivity.class, show).setup().get();
        JSONArray urls = new JSONArray();
        images.forEach(image -> urls.put(image.toString()));
        WebView page = webPage.findViewById(R.id.webview);
        ((JsBridgeManager.JsInterface) shadowOf(page).getJavascriptInterface(JsBridgeManager.JS_OBJECT_NAME))
                .call("openGallery", new JSONObject().put("images", urls).put("index", index).toString());
        idle(0);
        // Robolectric only records the start, so the gallery is built from the recorded intent.
        Intent intent = shadowOf(webPage).getNextStartedActivity();
        return Robolectric.buildActivity(GalleryViewPagerActivity.class, intent).setup().get();
    }

    // Image i is a PNG (i + 1) times as wide as it is high.
    private ArrayList<Uri> images(int count) throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            BufferedImage image = new BufferedImage(8 * (i + 1), 8, BufferedImage.TYPE_INT_RGB);
            // One pixel differs per image, so byte comparisons tell images apart even beyond their
            // sizes.
            image.setRGB(0, 0, 0xff0000 + i);
            // Files are named by position, so each call overwrites the images of earlier calls.
            File file = new File(app.getFilesDir(), "image" + i + ".png");
            ImageIO.write(image, "png", file);
            uris.add(Uri.fromFile(file));
        }
        return uris;
    }

    private static byte[] bytes(Uri uri) throws Exception {
        return Files.readAllBytes(new File(uri.getPath()).toPath());
    }

    private static View page(GalleryViewPagerActivity gallery, Uri image) {
        for (Fragment fragment : gallery.getSupportFragmentManager().getFragments()) {
            // A page matches on its "url" argument, and only once its view exists, because the
            // ViewPager creates page fragments only for some positions.
            if (image.equals(fragment.getArguments().getParcelable("url")) && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static Drawable awaitImage(GalleryViewPagerActivity gallery, Uri image) throws Exception {
        // Polls until the page exists and its TouchTileImageView has a drawable, since decoding
        // finishes off the main thread.
        waitFor(() -> page(gallery, image) != null
                && ((TouchTileImageView) page(gallery, image).findViewById(R.id.image_view)).getDrawable() != null);
        return ((TouchTileImageView) page(gallery, image).findViewById(R.id.image_view)).getDrawable();
    }

    private static int aspect(Drawable drawable) {
        // Rounded ratio: 16 by 8 gives 2.0 and so 2; images give 1, 2, 3 in order.
        return Math.round(drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight());
    }

    private File save(GalleryViewPagerActivity gallery) throws Exception {
        int before = pictures().length;
        gallery.findViewById(R.id.save_image).performClick();
        // Waits for both a new file and a toast, so the save has finished before the newest file
        // is read.
        waitFor(() -> pictures().length > before && ShadowToast.shownToastCount() > 0);
        return newest();
    }

    private static File[] pictures() {
        // listFiles returns null when the directory does not exist; that case is treated as no
        // pictures.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        return files == null ? new File[0] : files;
    }

    private static File newest() {
        File newest = null;
        for (File file : pictures()) {
            // Picks the greatest file name, not the latest modification time, so a newer save must
            // sort after older ones.
            if (newest == null || file.getName().compareTo(newest.getName()) > 0) {
                newest = file;
            }
        }
        return newest;
    }

    private static void idle(long millis) {
        // Advances the simulated clock and runs tasks due within that time; idle(0) runs only what
        // is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
