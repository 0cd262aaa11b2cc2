package com.bytedance.ttgame.sdk.module.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * Which process of the app the code runs in.
 */
public class ProcessUtils {
    /** The crash-guard ("thanos hunter") runs in the app's process named "<package>:thanos_hunter". */
    private static final String THANOS_HUNTER_SUFFIX = ":thanos_hunter";

    private static volatile String processName;

    /** The main process is the one named after the package. */
    public static boolean isInMainProcess(Context context) {
        return context.getPackageName().equals(getProcessName(context));
    }

    public static boolean isInThanosHunterProcess(Context context) {
        return getProcessName(context).endsWith(THANOS_HUNTER_SUFFIX);
    }

    /** This process's name; empty when the system does not tell it. */
    public static String getProcessName(Context context) {
        String name = processName;
        if (name != null) {
            return name;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if (name == null || name.isEmpty()) {
            name = processNameFromActivityManager(context);
        }
        if (name == null) {
            return "";
        }
        processName = name;
        return name;
    }

    private static String processNameFromActivityManager(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
