package com.bytedance.ttgame.main.internal.log;

/**
 * SDK log: leveled lines by tag, and upload of a time range.
 */
public interface IGLogService {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void d(String tag, GLogPathData data);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void w(String tag, GLogPathData data);

    void e(String tag, String msg);

    void e(String tag, GLogPathData data);

    void e(String tag, Throwable throwable);

    void activeUploadLog(long startTime, long endTime, String reason, IGLogUploadCallback callback);
}
