package com.bytedance.ttgame.channel.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.main.internal.HeadsetPluggedResult;
import com.bytedance.ttgame.main.internal.NetStateManager;
import com.bytedance.ttgame.rocketapi.callback.NetStateCallback;
import com.bytedance.ttgame.rocketapi.callback.StateChangedCallback;

import timber.log.Timber;

/**
 * Device state for the game: headset, battery, network, signal, operator and screen brightness.
 * Each watcher has one receiver at a time; registering again replaces it, and unregistering must
 * use the context that registered it.
 */
public class Manager {

    private static final String TAG = "gsdk_device_state";

    private static BroadcastReceiver headsetReceiver;
    private static BroadcastReceiver batteryReceiver;
    private static BroadcastReceiver netStateReceiver;

    private Manager() {
    }

    // ---- headset ----

    public static void isHeadsetPlugged(Activity activity, ICallback<HeadsetPluggedResult> callback) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            callback.onFailed(new HeadsetPluggedResult(false));
            return;
        }
        callback.onSuccess(new HeadsetPluggedResult(isHeadsetOn(audioManager)));
    }

    private static boolean isHeadsetOn(AudioManager audioManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
                switch (device.getType()) {
                    case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                    case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                    case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                    case AudioDeviceInfo.TYPE_USB_HEADSET:
                        return true;
                    default:
                        break;
                }
            }
            return false;
        }
        return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn();
    }

    public static void headsetRegisterReceiver(Context context, final StateChangedCallback callback) {
        headsetUnregisterReceiver(context);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // "state": 1 plugged, 0 unplugged
                callback.onStateChanged(intent.getIntExtra("state", 0) == 1);
            }
        };
        // a system broadcast (sticky: the current state arrives on registration)
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        headsetReceiver = receiver;
    }

    public static void headsetUnregisterReceiver(Context context) {
        BroadcastReceiver receiver = headsetReceiver;
        headsetReceiver = null;
        unregister(context, receiver);
    }

    // ---- battery ----

    private static Intent batteryStatus(Context context) {
        // null receiver: only reads the sticky battery broadcast
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private static boolean isCharging(Intent batteryStatus) {
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    public static boolean isCharging(Context context) {
        Intent batteryStatus = batteryStatus(context);
        return batteryStatus != null && isCharging(batteryStatus);
    }

    /**
     * @return the battery level in percent (0 to 100), or -1 when the device reports none
     */
    public static double getBatteryLevel(Context context) {
        Intent batteryStatus = batteryStatus(context);
        if (batteryStatus == null) {
            return -1;
        }
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) {
            return -1;
        }
        return level * 100.0 / scale;
    }

    /** Calls back with the charging state on registration and each time it changes. */
    public static void batteryRegisterReceiver(Context context, final StateChangedCallback callback) {
        batteryUnregisterReceiver(context);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            private Boolean lastCharging;

            @Override
            public void onReceive(Context context, Intent intent) {
                boolean charging = isCharging(intent);
                // the broadcast also comes for level changes; only charging changes are passed on
                if (lastCharging == null || lastCharging != charging) {
                    lastCharging = charging;
                    callback.onStateChanged(charging);
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        batteryReceiver = receiver;
    }

    public static void batteryUnregisterReceiver(Context context) {
        BroadcastReceiver receiver = batteryReceiver;
        batteryReceiver = null;
        unregister(context, receiver);
    }

    // ---- network ----

    /** Calls back with NetStateManager's current state each time connectivity changes. */
    @SuppressWarnings("deprecation")
    public static void netStateRegisterReceiver(Context context, final NetStateCallback callback) {
        netStateUnregisterReceiver(context);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                callback.onNetStateChanged(NetStateManager.INSTANCE.getCurrentNetState(context));
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        netStateReceiver = receiver;
    }

    public static void netStateUnregisterReceiver(Context context) {
        BroadcastReceiver receiver = netStateReceiver;
        netStateReceiver = null;
        unregister(context, receiver);
    }

    private static void unregister(Context context, BroadcastReceiver receiver) {
        if (receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // registered with another context
            Timber.tag(TAG).w(e, "receiver not registered with this context");
        }
    }

    // ---- telephony ----

    /**
     * @return the signal level from 0 (none) to 4 (great), or -1 when unknown (no telephony, or
     *         below Android 9)
     */
    public static int getSignalStrength(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return -1;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return -1;
        }
        try {
            SignalStrength signalStrength = telephonyManager.getSignalStrength();
            return signalStrength == null ? -1 : signalStrength.getLevel();
        } catch (SecurityException e) {
            Timber.tag(TAG).w(e, "no permission to read the signal strength");
            return -1;
        }
    }

    /** @return the network operator as MCC+MNC (for example "46000"), or "" when unknown */
    public static String getNetworkOperator(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "";
        }
        String operator = telephonyManager.getNetworkOperator();
        return operator == null ? "" : operator;
    }

    // ---- screen brightness (system setting; 0 to 1, like a window's screenBrightness) ----

    private static final float MAX_BRIGHTNESS = 255f;

    /** @return the system screen brightness from 0 to 1, or -1 when it cannot be read */
    public static float getScreenBrightness(Activity activity) {
        try {
            int value = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            return value / MAX_BRIGHTNESS;
        } catch (Settings.SettingNotFoundException e) {
            return -1;
        }
    }

    /**
     * Sets the system screen brightness (0 to 1) and turns automatic brightness off so it holds.
     * Needs the user to have allowed the app to modify system settings; otherwise nothing changes.
     */
    public static void setScreenBrightness(Activity activity, float value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(activity)) {
            Timber.tag(TAG).w("not allowed to write system settings, brightness unchanged");
            return;
        }
        float clamped = Math.max(0f, Math.min(1f, value));
        ContentResolver resolver = activity.getContentResolver();
        try {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, Math.round(clamped * MAX_BRIGHTNESS));
        } catch (SecurityException e) {
            Timber.tag(TAG).w(e, "brightness unchanged");
        }
    }
}
