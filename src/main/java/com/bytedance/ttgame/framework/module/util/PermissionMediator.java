package com.bytedance.ttgame.framework.module.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for runtime permissions on behalf of the SDK's pages and hands the answer to the request
 * that asked. The page passes its onRequestPermissionsResult on to one of the dispatch methods,
 * which may also show why a refusal matters.
 */
public class PermissionMediator {
    // Request codes stay in the lower 16 bits, as FragmentActivity requires.
    private static final int FIRST_REQUEST_CODE = 0x4700;
    private static final int LAST_REQUEST_CODE = 0x47ff;
    private static final Map<Integer, DefaultPermissionRequest> pending = new HashMap<>();
    private static final Map<String, Integer> refusalsByTag = new HashMap<>();
    private static int nextRequestCode = FIRST_REQUEST_CODE;

    /**
     * The answer to a request. A request for one permission gets the first form, a request for
     * several the second; granted is true only when every permission was granted. Both do nothing
     * here: override the one you need.
     */
    public static class DefaultPermissionRequest {
        public void onPermissionRequest(boolean granted, String permission) {
        }

        public void onPermissionRequest(boolean granted, String[] permissions, int[] grantResults) {
        }
    }

    /**
     * Answers request at once when activity already holds every permission; otherwise asks the
     * user, and the answer comes through dispatchPermissionResult or dispatchPermissionResultNew.
     */
    public static synchronized void checkPermission(Activity activity, String[] permissions, DefaultPermissionRequest request) {
        int[] results = new int[permissions.length];
        boolean allGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            results[i] = ContextCompat.checkSelfPermission(activity, permissions[i]);
            allGranted &= results[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted) {
            deliver(request, true, permissions, results);
            return;
        }
        int requestCode = nextRequestCode;
        nextRequestCode = requestCode == LAST_REQUEST_CODE ? FIRST_REQUEST_CODE : requestCode + 1;
        pending.put(requestCode, request);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Hands the user's answer to the request that asked (nothing happens for a request code this
     * class did not issue). On a refusal it first shows refusedPermanent when the system will not
     * ask again, else refused; a null message shows nothing.
     */
    public static void dispatchPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults,
                                                String refused, String refusedPermanent) {
        DefaultPermissionRequest request = take(requestCode);
        if (request == null) {
            return;
        }
        boolean granted = isGranted(grantResults);
        if (!granted) {
            showToast(activity, willNotAskAgain(activity, permissions, grantResults) ? refusedPermanent : refused);
        }
        deliver(request, granted, permissions, grantResults);
    }

    /**
     * Like dispatchPermissionResult, but the refusal message depends on how often requests under
     * tag were refused in this run: refusedOnce the first time, refused after that, and
     * refusedPermanent whenever the system will not ask again.
     */
    public static void dispatchPermissionResultNew(String tag, Activity activity, int requestCode, String[] permissions,
                                                   int[] grantResults, String refusedOnce, String refused, String refusedPermanent) {
        DefaultPermissionRequest request = take(requestCode);
        if (request == null) {
            return;
        }
        boolean granted = isGranted(grantResults);
        if (!granted) {
            int refusals;
            synchronized (PermissionMediator.class) {
                refusals = refusalsByTag.containsKey(tag) ? refusalsByTag.get(tag) + 1 : 1;
                refusalsByTag.put(tag, refusals);
            }
            if (willNotAskAgain(activity, permissions, grantResults)) {
                showToast(activity, refusedPermanent);
            } else {
                showToast(activity, refusals == 1 ? refusedOnce : refused);
            }
        }
        deliver(request, granted, permissions, grantResults);
    }

    private static synchronized DefaultPermissionRequest take(int requestCode) {
        return pending.remove(requestCode);
    }

    // An empty answer means the request was cancelled: nothing was granted.
    private static boolean isGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // After a refusal, the system gives no rationale for a permission it will not ask for again.
    private static boolean willNotAskAgain(Activity activity, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                return true;
            }
        }
        return false;
    }

    private static void showToast(Activity activity, String message) {
        if (message != null) {
            CustomToast.showToast(activity, message);
        }
    }

    private static void deliver(DefaultPermissionRequest request, boolean granted, String[] permissions, int[] grantResults) {
        if (request == null) {
            return;
        }
        if (permissions.length == 1) {
            request.onPermissionRequest(granted, permissions[0]);
        } else {
            request.onPermissionRequest(granted, permissions, grantResults);
        }
    }
}
