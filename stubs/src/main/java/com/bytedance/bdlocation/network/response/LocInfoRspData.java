// Stand-in for the location server's answer to a device-status report (outside code).
package com.bytedance.bdlocation.network.response;

public class LocInfoRspData {
    /** Whether the server asks the device for a location. */
    public boolean isLocate;
}
