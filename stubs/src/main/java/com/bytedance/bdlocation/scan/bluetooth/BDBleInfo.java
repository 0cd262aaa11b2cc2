// Stand-in for the location SDK's BLE device record (outside code, not served by a registry).
package com.bytedance.bdlocation.scan.bluetooth;

/** One BLE device seen by a scan. The natural order puts the strongest signal first. */
public class BDBleInfo implements Comparable<BDBleInfo> {
    public final String mac;
    public final int rssi;

    public BDBleInfo(String mac, int rssi) {
        this.mac = mac;
        this.rssi = rssi;
    }

    @Override
    public int compareTo(BDBleInfo other) {
        if (rssi != other.rssi) {
            return Integer.compare(other.rssi, rssi);
        }
        return mac.compareTo(other.mac);
    }
}
