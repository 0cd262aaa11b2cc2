// Stand-in for the network library's parameter holder (outside code, not served by a registry).
// It keeps the one hook the app registers; the network client (com.bytedance.ttnet.TTNetClient)
// applies that hook to every request it makes.
package com.bytedance.frameworks.baselib.network.http;

import java.util.Map;

public class NetworkParams {
    private static volatile ApiProcessHook apiProcessHook;

    public static void setApiProcessHook(ApiProcessHook hook) {
        apiProcessHook = hook;
    }

    public static ApiProcessHook getApiProcessHook() {
        return apiProcessHook;
    }

    /**
     * The app's hook into every request: common parameters on the way out, the outcome on the way
     * back.
     */
    public interface ApiProcessHook {
        String addCommonParams(String url, boolean isApi);

        Map<String, String> addCommonParamsByLevel(String url, boolean isApi, int level);

        void putCommonParams(Map<String, String> params, boolean isApi);

        void handleApiError(String url, Throwable throwable, long time, BaseHttpRequestInfo request);

        void handleApiOk(String url, long time, BaseHttpRequestInfo request);

        Map<String, String> getCommonParamsByLevel(int level);

        String addRequestVertifyParams(String url, boolean isApi, Object... params);

        void onTryInit();
    }
}
