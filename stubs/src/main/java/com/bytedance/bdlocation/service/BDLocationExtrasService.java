// Stand-in for the location SDK's extra services (outside code, not served by a registry). Region
// data and traceroute only record that they were started: the in-memory server has nothing to
// trace or look up.
package com.bytedance.bdlocation.service;

import android.location.GpsStatus;
import android.location.LocationManager;

import com.bytedance.bdlocation.log.Logger;

public final class BDLocationExtrasService {
    private static final Starter REGION_DATA_CORE = new Starter("region data");
    private static final Starter TRACE_ROUTE_MANAGER = new Starter("traceroute");
    private static final BPEAManager BPEA_MANAGER = new BPEAManager();

    private BDLocationExtrasService() {
    }

    public static Starter getRegionDataCore() {
        return REGION_DATA_CORE;
    }

    public static Starter getTraceRouteManager() {
        return TRACE_ROUTE_MANAGER;
    }

    public static BPEAManager getBPEAManager() {
        return BPEA_MANAGER;
    }

    public static class Starter {
        private final String name;
        private volatile int starts;

        Starter(String name) {
            this.name = name;
        }

        public void init() {
            starts++;
            Logger.i(name + " started");
        }

        /** How often init ran. */
        public int getStarts() {
            return starts;
        }
    }

    /** Sensitive calls that carry the cert of their call site. */
    public static class BPEAManager {
        @SuppressWarnings("deprecation")
        public void addGpsStatusListener(LocationManager manager, GpsStatus.Listener listener, String cert) {
            Logger.i("addGpsStatusListener cert:" + cert);
            manager.addGpsStatusListener(listener);
        }
    }
}
