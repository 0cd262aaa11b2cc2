/*
 * Exercises the channel SDK's device-state entry points against Robolectric shadows: network type,
 * signal level and operator, headset, battery and screen brightness. Each test sets the shadow
 * system state or sends the matching system broadcast, drains the main looper with idle() from the
 * base class, and then compares the SDK getters or the values its callbacks collected. Receivers
 * are registered, fed broadcasts and unregistered in sequence, so what a list holds shows which
 * broadcasts were heard while registered. Values expected before any state exists (-1, "" or 0)
 * are checked first.
 */
package com.bytedance.ttgame.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.main.internal.HeadsetPluggedResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The channel's device-state jobs: network, signal, headset, battery and brightness. */
@RunWith(RobolectricTestRunner.class)
public class ChannelDeviceStateTest extends ChannelJobTestBase {

    @Test
    public void netStateJob() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        List<Integer> heard = new ArrayList<>();
        sdk.netStateRegisterReceiver(app, heard::add);
        List<Integer> states = new ArrayList<>();
        for (int transport : new int[]{NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_CELLULAR,
                NetworkCapabilities.TRANSPORT_ETHERNET, NetworkCapabilities.TRANSPORT_VPN}) {
            // Each pass sets a single transport on the active network, so the state read
            // afterwards is decided by that transport alone; VPN falls into the "other" code.
            NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
            shadowOf(caps).addTransportType(transport);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
            states.add(sdk.getCurrentNetState(app));
            // The receiver learns of the change from the broadcast, and idle() delivers it before
            // the next pass.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            idle();
        }
        sdk.netStateUnregisterReceiver(app);
        // No active network now gives state 0. This broadcast comes after unregistering, so heard
        // stays at four entries.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(0, sdk.getCurrentNetState(app));
        // wifi 1, mobile 2, ethernet 3, other 4, each heard until unregistered
        assertEquals(Arrays.asList(1, 2, 3, 4), states);
        assertEquals(states, heard);
        sdk.netStateUnregisterReceiver(app); // a second unregister does nothing
    }

    @Test
    public void signalAndOperatorJob() {
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        // nothing reported yet
        assertEquals(-1, sdk.getSignalStrength(app));
        assertEquals("", sdk.getNetworkOperator(app));
        shadowOf(tm).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                Collections.singletonList(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-80).build())).build());
        // An LTE RSRP of -80 is expected to map to level 4.
        assertEquals(4, sdk.getSignalStrength(app));
        shadowOf(tm).setNetworkOperator("46000");
        assertEquals("46000", sdk.getNetworkOperator(app));
    }

    @Test
    public void headsetJob() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AudioManager audio = activity.getSystemService(AudioManager.class);
        List<Boolean> answers = new ArrayList<>();
        ICallback<HeadsetPluggedResult> callback = new ICallback<HeadsetPluggedResult>() {
            @Override
            public void onSuccess(HeadsetPluggedResult result) {
                answers.add(result.isPlugged);
            }

            @Override
            public void onFailed(HeadsetPluggedResult result) {
                answers.add(null);
            }
        };
        // The headset check goes by the output devices: wired headphones give true and the
        // built-in speaker gives false.
        for (int type : new int[]{AudioDeviceInfo.TYPE_WIRED_HEADPHONES, AudioDeviceInfo.TYPE_BUILTIN_SPEAKER}) {
            shadowOf(audio).setOutputDevices(Collections.singletonList(AudioDeviceInfoBuilder.newBuilder().setType(type).build()));
            sdk.isHeadsetPlugged(activity, callback);
        }
        assertEquals(Arrays.asList(true, false), answers);

        List<Boolean> first = new ArrayList<>();
        List<Boolean> second = new ArrayList<>();
        sdk.headsetRegisterReceiver(app, first::add);
        plug(1);
        // After this call, only the second list should receive events.
        sdk.headsetRegisterReceiver(app, second::add); // replaces the first receiver
        plug(0);
        sdk.headsetUnregisterReceiver(app);
        // Sent after unregistering, so neither list hears it.
        plug(1);
        sdk.headsetUnregisterReceiver(app); // a second unregister does nothing
        assertEquals(Collections.singletonList(true), first);
        assertEquals(Collections.singletonList(false), second);
    }

    private void plug(int state) {
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
        idle();
    }

    @Test
    public void batteryJob() {
        // no battery broadcast yet
        assertEquals(-1, sdk.getBatteryLevel(app), 0);
        assertFalse(sdk.isCharging(app));
        // Level is level/scale as a percent: 30/60 gives 50.
        battery(30, 60, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(50, sdk.getBatteryLevel(app), 0.001);
        assertTrue(sdk.isCharging(app));

        List<Boolean> heard = new ArrayList<>();
        // The charging state from the sticky broadcast is delivered on registering, giving the
        // first true.
        sdk.batteryRegisterReceiver(app, heard::add); // hears the current state at once
        idle();
        battery(45, 60, BatteryManager.BATTERY_STATUS_FULL); // full counts as charging: no change
        // Discharging is the first change after registering, giving false.
        battery(40, 60, BatteryManager.BATTERY_STATUS_DISCHARGING);
        sdk.batteryUnregisterReceiver(app);
        // Not heard after unregistering, yet the sticky broadcast still updates the level: 40/60
        // gives 66.667.
        battery(40, 60, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(Arrays.asList(true, false), heard);
        assertEquals(66.667, sdk.getBatteryLevel(app), 0.001);
    }

    private void battery(int level, int scale, int status) {
        // Sticky, so the getters can read the last battery state later without a receiver of their
        // own.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale).putExtra(BatteryManager.EXTRA_STATUS, status));
        idle();
    }

    @Test
    public void brightnessJob() throws Settings.SettingNotFoundException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(-1, sdk.getScreenBrightness(activity), 0); // never set
        sdk.setScreenBrightness(activity, 0.4f);
        // The small tolerance allows the brightness read back to differ slightly from 0.4.
        assertEquals(0.4f, sdk.getScreenBrightness(activity), 0.002f);
        // Setting a brightness also switches the system to manual brightness mode.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
        sdk.setScreenBrightness(activity, 1.5f); // beyond 1: the brightest
        assertEquals(1f, sdk.getScreenBrightness(activity), 0);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        // With WRITE_SETTINGS denied through app ops, the brightness stays at 1.
        sdk.setScreenBrightness(activity, 0.2f); // not allowed to write settings: unchanged
        assertEquals(1f, sdk.getScreenBrightness(activity), 0);

        // Window brightness is separate from the system setting and is read back after idle().
        sdk.setCurrentWindowBrightness(activity, 0.7f);
        idle();
        assertEquals(0.7f, sdk.getCurrentWindowBrightness(activity), 0);
        assertEquals(1f, sdk.getScreenBrightness(activity), 0); // the system setting is left alone
        sdk.setCurrentWindowBrightness(activity, -1f); // back to the user's setting
        idle();
        assertEquals(-1f, sdk.getCurrentWindowBrightness(activity), 0);
        // A null activity gives 0 rather than an exception.
        assertEquals(0f, sdk.getCurrentWindowBrightness(null), 0); // no activity
    }
}
