package com.bytedance.ttgame.module.crash.api;

import java.util.Map;

/**
 * Crash reporting.
 */
public interface ICrashService {
    void ensureNotReachHere(Throwable throwable, String message);

    void initCrashAndLog(int aid, String version, TTWebviewAttachUserData attachUserData);

    /**
     * Gives the extra data attached to a web view crash report.
     */
    interface TTWebviewAttachUserData {
        Map<String, String> getUserData();
    }
}
