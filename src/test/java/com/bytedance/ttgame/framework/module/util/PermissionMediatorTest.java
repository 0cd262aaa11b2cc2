/*
 * Checks PermissionMediator from both ends: checkPermission answers a held permission at once and
 * asks Android for the others, and dispatchPermissionResultNew turns a denial into a toast chosen
 * from three messages plus an answer to the waiting request. Requests and toasts are read through
 * Robolectric shadows. Answers are collected as permission=granted strings.
 */
package com.bytedance.ttgame.framework.module.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionMediatorTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private final List<String> answers = new ArrayList<>();
    /**
     * One request object per test instance; each answer it receives appends permission=granted.
     */
    private final PermissionMediator.DefaultPermissionRequest request = new PermissionMediator.DefaultPermissionRequest() {
        @Override
        public void onPermissionRequest(boolean granted, String permission) {
            answers.add(permission + "=" + granted);
        }
    };

    @Test
    public void aHeldPermissionIsAnsweredAtOnceWithoutAsking() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        PermissionMediator.checkPermission(activity, new String[]{CAMERA}, request);
        assertEquals("[" + CAMERA + "=true]", answers.toString());
        // No system request was made for the permission already held.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void refusalMessagesGoFromOnceToAgainToPermanent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The same fresh tag goes with every refusal in this test, and the messages escalate
        // across the calls that share it.
        String tag = "test-" + System.nanoTime();
        // While the rationale flag is true, the first denial shows once and the second again; once
        // the flag is false, a denial shows permanent.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        assertEquals("once", refuse(activity, tag));
        assertEquals("again", refuse(activity, tag));
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        assertEquals("permanent", refuse(activity, tag));
        // Each refusal also answered the request, the third one with false.
        assertEquals(3, answers.size());
        assertEquals(CAMERA + "=false", answers.get(2));

        // An answer to a request this class did not make reaches nobody.
        PermissionMediator.dispatchPermissionResultNew(tag, activity, 1, new String[]{CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED}, "once", "again", "permanent");
        // Request code 1 was not issued by checkPermission here, so the answer count stays at
        // three.
        assertEquals(3, answers.size());
    }

    /**
     * Asks for CAMERA, denies it with the request code the shadow saw, then idles so the posted
     * toast is shown, and returns the toast's text.
     */
    private String refuse(Activity activity, String tag) {
        PermissionMediator.checkPermission(activity, new String[]{CAMERA}, request);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        PermissionMediator.dispatchPermissionResultNew(tag, activity, asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED}, "once", "again", "permanent");
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
