// Stand-in for the device-registration client of the event-log SDK (outside code, not served by a
// registry). Its server is in memory: asked with an app id, it issues a random numeric device id
// and install id for this install and keeps the request; asked without an app id, it refuses.
// The client keeps the issued ids in SharedPreferences, so a later start of the same install gets
// them back at once. A new registration runs on a background thread, and listeners hear its
// outcome on that thread.
package com.ss.android.deviceregister;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DeviceRegisterManager {
    /** The server refused the request because it carried no app id. */
    public static final int ERROR_NO_APP_ID = -1;

    private static final String SP_NAME = "device_register";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_INSTALL_ID = "install_id";

    private static final int STATE_IDLE = 0;
    private static final int STATE_REGISTERING = 1;
    private static final int STATE_REGISTERED = 2;
    private static final int STATE_FAILED = 3;

    /** Hears the outcome of the registration once; a listener added after it hears it at once. */
    public interface OnDeviceRegisterListener {
        void onDeviceRegistered(String deviceId, String installId);

        void onDeviceRegisterFailed(int code, String message);
    }

    private static final Object LOCK = new Object();
    private static final List<OnDeviceRegisterListener> listeners = new ArrayList<>();
    private static final List<JSONObject> receivedRequests = new ArrayList<>();
    private static final SecureRandom random = new SecureRandom();
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "device-register");
        thread.setDaemon(true);
        return thread;
    });

    private static Context appContext;
    private static String appId;
    private static String channel;
    private static int state = STATE_IDLE;
    /** Counts init calls, so a registration started for an earlier init cannot report. */
    private static int generation;
    private static String deviceId = "";
    private static String installId = "";
    private static int errorCode;
    private static String errorMessage;

    private DeviceRegisterManager() {
    }

    /**
     * Starts registration for this app id and channel. Ids kept from an earlier registration are
     * used at once; otherwise the server is asked on the background thread. A repeat call with the
     * same context, app id and channel while registering or registered does nothing.
     */
    public static void init(Context context, String appId, String channel) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        List<OnDeviceRegisterListener> toNotify = null;
        String storedDid;
        String storedIid;
        synchronized (LOCK) {
            if (app == appContext && Objects.equals(appId, DeviceRegisterManager.appId)
                    && Objects.equals(channel, DeviceRegisterManager.channel)
                    && (state == STATE_REGISTERING || state == STATE_REGISTERED)) {
                return;
            }
            appContext = app;
            DeviceRegisterManager.appId = appId;
            DeviceRegisterManager.channel = channel;
            final int gen = ++generation;
            SharedPreferences sp = app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            storedDid = sp.getString(KEY_DEVICE_ID, "");
            storedIid = sp.getString(KEY_INSTALL_ID, "");
            if (!storedDid.isEmpty() && !storedIid.isEmpty()) {
                deviceId = storedDid;
                installId = storedIid;
                state = STATE_REGISTERED;
                toNotify = takeListeners();
            } else {
                deviceId = "";
                installId = "";
                state = STATE_REGISTERING;
                worker.execute(() -> register(app, appId, channel, gen));
            }
        }
        if (toNotify != null) {
            for (OnDeviceRegisterListener listener : toNotify) {
                listener.onDeviceRegistered(storedDid, storedIid);
            }
        }
    }

    /** The issued device id, or "" before registration has succeeded. */
    public static String getDeviceId() {
        synchronized (LOCK) {
            return deviceId;
        }
    }

    /** The issued install id, or "" before registration has succeeded. */
    public static String getInstallId() {
        synchronized (LOCK) {
            return installId;
        }
    }

    /** The channel registration was started with, or "" before init. */
    public static String getChannel() {
        synchronized (LOCK) {
            return channel == null ? "" : channel;
        }
    }

    public static void addOnDeviceRegisterListener(OnDeviceRegisterListener listener) {
        String did;
        String iid;
        int code;
        String message;
        int current;
        synchronized (LOCK) {
            current = state;
            if (current != STATE_REGISTERED && current != STATE_FAILED) {
                listeners.add(listener);
                return;
            }
            did = deviceId;
            iid = installId;
            code = errorCode;
            message = errorMessage;
        }
        if (current == STATE_REGISTERED) {
            listener.onDeviceRegistered(did, iid);
        } else {
            listener.onDeviceRegisterFailed(code, message);
        }
    }

    public static void removeOnDeviceRegisterListener(OnDeviceRegisterListener listener) {
        synchronized (LOCK) {
            listeners.remove(listener);
        }
    }

    /** What the server received: one object per request (app_id, channel, and what it answered). */
    public static List<JSONObject> getReceivedRequests() {
        synchronized (LOCK) {
            return new ArrayList<>(receivedRequests);
        }
    }

    /** The server's side: answers one registration request. */
    private static void register(Context app, String appId, String channel, int gen) {
        JSONObject request = new JSONObject();
        boolean refused = appId == null || appId.isEmpty();
        String did = refused ? null : randomId();
        String iid = refused ? null : randomId();
        try {
            request.put("app_id", appId);
            request.put("channel", channel);
            request.put("device_id", did);
            request.put("install_id", iid);
            request.put("error", refused ? "no app id" : null);
        } catch (JSONException ignored) {
            // keys are non-null
        }
        List<OnDeviceRegisterListener> toNotify;
        synchronized (LOCK) {
            receivedRequests.add(request);
            if (gen != generation) {
                return;
            }
            if (refused) {
                state = STATE_FAILED;
                errorCode = ERROR_NO_APP_ID;
                errorMessage = "device register refused: no app id";
            } else {
                app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                        .putString(KEY_DEVICE_ID, did)
                        .putString(KEY_INSTALL_ID, iid)
                        .commit();
                deviceId = did;
                installId = iid;
                state = STATE_REGISTERED;
            }
            toNotify = takeListeners();
        }
        for (OnDeviceRegisterListener listener : toNotify) {
            if (refused) {
                listener.onDeviceRegisterFailed(ERROR_NO_APP_ID, "device register refused: no app id");
            } else {
                listener.onDeviceRegistered(did, iid);
            }
        }
    }

    private static List<OnDeviceRegisterListener> takeListeners() {
        List<OnDeviceRegisterListener> copy = new ArrayList<>(listeners);
        listeners.clear();
        return copy;
    }

    /** A 16-digit number that does not start with 0. */
    private static String randomId() {
        StringBuilder sb = new StringBuilder();
        sb.append(1 + random.nextInt(9));
        for (int i = 1; i < 16; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }
}
