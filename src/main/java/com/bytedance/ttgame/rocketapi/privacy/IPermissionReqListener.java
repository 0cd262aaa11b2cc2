package com.bytedance.ttgame.rocketapi.privacy;

/**
 * Receives the outcome of a runtime permission request made through the SDK.
 */
public interface IPermissionReqListener {
    /**
     * Called with the permissions answered and, at the same index, PackageManager.PERMISSION_GRANTED
     * or PERMISSION_DENIED. Permissions already granted are answered at once; the others are
     * answered when the system reports the user's choice, so one request may be answered in two
     * calls.
     */
    void onRequestPermissionsResult(String[] permissions, int[] grantResults);
}
