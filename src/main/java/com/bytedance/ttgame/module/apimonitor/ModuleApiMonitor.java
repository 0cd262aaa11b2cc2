package com.bytedance.ttgame.module.apimonitor;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Counts the calls entering a module API, per "interface#method", so a run can show which entries
 * were hit.
 */
public class ModuleApiMonitor {
    private final Map<String, Integer> counts = new LinkedHashMap<>();

    public synchronized void onApiEnter(String module, String iface, String implClass, String method,
                                        String[] paramTypes, String returnType) {
        counts.merge(iface + "#" + method, 1, Integer::sum);
    }

    /** A copy of the counts, in the order the entries were first hit. */
    public synchronized Map<String, Integer> getCounts() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(counts));
    }
}
