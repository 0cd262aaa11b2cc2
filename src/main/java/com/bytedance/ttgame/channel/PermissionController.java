package com.bytedance.ttgame.channel;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bytedance.ttgame.channel.utils.PermissionUserActionHelper;
import com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission requests made for the game. Permissions already granted are answered at
 * once; the rest are requested from the system with {@link #REQUEST_CODE}, and the result that
 * the game forwards through dispatchPermissionResult goes to the waiting listener and is reported
 * as the user's choice.
 */
public class PermissionController {

    /** Request code of the permission requests this class makes. */
    public static final int REQUEST_CODE = 10101;

    // Only one request is shown by the system at a time; a new request replaces the waiting one.
    private static IPermissionReqListener pendingListener;

    private PermissionController() {
    }

    public static void checkPermission(Activity activity, String[] permissions, IPermissionReqListener listener) {
        if (permissions == null || permissions.length == 0) {
            if (listener != null) {
                listener.onRequestPermissionsResult(new String[0], new int[0]);
            }
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> toRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                toRequest.add(permission);
            }
        }
        if (!granted.isEmpty() && listener != null) {
            int[] results = new int[granted.size()];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            listener.onRequestPermissionsResult(granted.toArray(new String[0]), results);
        }
        if (!toRequest.isEmpty()) {
            synchronized (PermissionController.class) {
                pendingListener = listener;
            }
            ActivityCompat.requestPermissions(activity, toRequest.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public static void dispatchPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            // another module's request
            return;
        }
        IPermissionReqListener listener;
        synchronized (PermissionController.class) {
            listener = pendingListener;
            pendingListener = null;
        }
        if (listener != null) {
            listener.onRequestPermissionsResult(permissions, grantResults);
        }
        PermissionUserActionHelper.reportUserAction(activity, permissions, grantResults);
    }
}
