// Stand-in for the location SDK's BLE scanner (outside code, not served by a registry): a timed
// scan with Android's BluetoothLeScanner on the location worker.
package com.bytedance.bdlocation.scan.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;

import com.bytedance.bdlocation.log.Logger;
import com.bytedance.bdlocation.thread.ThreadLooperManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BluetoothInfoManager {
    private final Context context;
    private final Handler handler = new Handler(ThreadLooperManager.getLocationWorker());
    private BluetoothLeScanner scanner;
    private ScanCallback scanCallback;

    public BluetoothInfoManager(Context context) {
        this.context = context;
    }

    /**
     * After delayMs, scans for durationMs, then reports each device seen once (with its last
     * signal). A scan already running is stopped first. Bluetooth off, no scanner or a refused or
     * failed scan report onError.
     */
    public synchronized void startScan(BluetoothScanCallback callback, long delayMs, long durationMs, String cert) {
        stopScan();
        Logger.i("startScan cert:" + cert);
        handler.postDelayed(() -> begin(callback, durationMs), delayMs);
    }

    private synchronized void begin(BluetoothScanCallback callback, long durationMs) {
        BluetoothManager manager = context == null ? null : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        BluetoothLeScanner leScanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (leScanner == null) {
            callback.onError();
            return;
        }
        Map<String, BDBleInfo> seen = new LinkedHashMap<>();
        ScanCallback sc = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BDBleInfo info = new BDBleInfo(result.getDevice().getAddress(), result.getRssi());
                synchronized (seen) {
                    seen.put(info.mac, info);
                }
                callback.onScan(info);
            }

            @Override
            public void onScanFailed(int errorCode) {
                handler.post(() -> {
                    if (stop(this)) {
                        callback.onError();
                    }
                });
            }
        };
        try {
            leScanner.startScan(sc);
        } catch (SecurityException e) {
            callback.onError();
            return;
        }
        scanner = leScanner;
        scanCallback = sc;
        handler.postDelayed(() -> {
            if (stop(sc)) {
                List<BDBleInfo> found;
                synchronized (seen) {
                    found = new ArrayList<>(seen.values());
                }
                callback.onSuccess(found);
            }
        }, durationMs);
    }

    /** Ends the scan of sc if it is the one running; true if it was. */
    private synchronized boolean stop(ScanCallback sc) {
        if (sc == null || scanCallback != sc) {
            return false;
        }
        try {
            scanner.stopScan(sc);
        } catch (SecurityException e) {
            Logger.i("stopScan refused:" + e);
        }
        scanner = null;
        scanCallback = null;
        return true;
    }

    /** Stops the running scan and drops a pending one; neither reports anything. */
    public synchronized void stopScan() {
        handler.removeCallbacksAndMessages(null);
        stop(scanCallback);
    }

    public interface BluetoothScanCallback {
        void onSuccess(List<BDBleInfo> bleList);

        void onError();

        void onScan(BDBleInfo bleInfo);
    }
}
