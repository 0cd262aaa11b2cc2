// Stand-in for the location SDK's permission checks (outside code, not served by a registry).
package com.bytedance.bdlocation.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.bytedance.bdlocation.client.BDLocationConfig;

public final class PermissionManager {
    private PermissionManager() {
    }

    /** Fine or coarse location granted. */
    public static boolean hasLocationPermissions(Context context) {
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || granted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** BLE scanning granted (the Android 12 permission). */
    public static boolean hasBluetoothPermissions(Context context) {
        return granted(context, Manifest.permission.BLUETOOTH_SCAN);
    }

    /** At least one of the permissions granted to the configured context. */
    public static boolean hasAnyPermission(String... permissions) {
        Context context = BDLocationConfig.getContext();
        for (String permission : permissions) {
            if (granted(context, permission)) {
                return true;
            }
        }
        return false;
    }

    private static boolean granted(Context context, String permission) {
        return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
