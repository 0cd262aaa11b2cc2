// Stand-in for the plugin framework's hidden-API unlocker (outside code, not served by a
// registry).
package com.bytedance.mira.plugin.hook.flipped;

public final class Flipped {
    private Flipped() {
    }

    /**
     * Lifts the platform's restrictions on hidden APIs for this process. The JVM host that runs
     * this build has no such restrictions, so there is nothing to lift.
     */
    public static void invokeHiddenApiRestrictions() {
    }
}
