// Stand-in for the web-view engine SDK's adapter constants (outside code, not served by a
// registry; obfuscated names kept as the callers write them).
package com.bytedance.lynx.webview.sdkadapt;

public class a_2 {
    /** Version of the engine SDK. */
    public static String h = "1.0.0";
}
