package com.bytedance.ttgame.main.internal.log;

import android.util.Log;

import com.ss.android.common.monitor.MonitorClient;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The SDK log. Every line is kept in memory (the latest MAX_LINES) with its time, so a time span
 * can be uploaded later, and lines at or above the console level also go to android.util.Log.
 * The console level is INFO until debug is opened.
 */
public class GLogService implements IGLogService {
    public static final int MAX_LINES = 5000;

    private final ArrayDeque<Line> lines = new ArrayDeque<>();
    private volatile int consoleLevel = Log.INFO;

    /** Lowest android.util.Log priority written to the console; all lines are kept regardless. */
    public void setConsoleLevel(int priority) {
        consoleLevel = priority;
    }

    @Override
    public void v(String tag, String msg) {
        log(Log.VERBOSE, tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    @Override
    public void d(String tag, GLogPathData data) {
        log(Log.DEBUG, tag, String.valueOf(data));
    }

    @Override
    public void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    @Override
    public void w(String tag, GLogPathData data) {
        log(Log.WARN, tag, String.valueOf(data));
    }

    @Override
    public void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    @Override
    public void e(String tag, GLogPathData data) {
        log(Log.ERROR, tag, String.valueOf(data));
    }

    @Override
    public void e(String tag, Throwable throwable) {
        log(Log.ERROR, tag, Log.getStackTraceString(throwable));
    }

    /**
     * Uploads the kept lines whose time lies in [startTime, endTime] (milliseconds since the
     * epoch). The callback, if any, hears whether the log server accepted them.
     */
    @Override
    public void activeUploadLog(long startTime, long endTime, String reason, IGLogUploadCallback callback) {
        List<String> span = new ArrayList<>();
        synchronized (lines) {
            for (Line line : lines) {
                if (line.time >= startTime && line.time <= endTime) {
                    span.add(line.format());
                }
            }
        }
        String refusal = MonitorClient.uploadLog(startTime, endTime, reason, span);
        if (callback == null) {
            return;
        }
        if (refusal == null) {
            callback.onSuccess();
        } else {
            callback.onFailed(refusal);
        }
    }

    private void log(int priority, String tag, String msg) {
        Line line = new Line(System.currentTimeMillis(), priority, tag, msg);
        synchronized (lines) {
            if (lines.size() == MAX_LINES) {
                lines.removeFirst();
            }
            lines.addLast(line);
        }
        if (priority >= consoleLevel) {
            Log.println(priority, String.valueOf(tag), String.valueOf(msg));
        }
    }

    private static final class Line {
        private static final String LEVELS = "??VDIWEA";

        final long time;
        final int priority;
        final String tag;
        final String msg;

        Line(long time, int priority, String tag, String msg) {
            this.time = time;
            this.priority = priority;
            this.tag = tag;
            this.msg = msg;
        }

        /** For example "2024-05-01 12:00:00.000 I/gsdk_init: start init()". */
        String format() {
            String when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time));
            return when + " " + LEVELS.charAt(priority) + "/" + tag + ": " + msg;
        }
    }
}
