/*
 * Starts the TTWebView SDK at most once per process. Before starting, it checks the Android
 * version, the CPU ABI, a cached emulator flag and a cached applied switch, and reports each
 * reason for stopping to the GPM service. On the first call that passes, init installs a
 * dispatcher that runs SDK work on SchedulerService executors or on a HandlerThread created on
 * demand, registers the log and monitor listeners, and starts the SDK with a lifecycle callback
 * that reports success and elapsed time. The remaining setup (crash reporting, status report, app
 * info getter, event callback) then runs on executor 0 instead of the calling thread. Shared
 * static state is the initialized and applied flags, the handler built on demand, and the two
 * services fetched when the class loads.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Trace;

import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.lynx.webview.internal.AppInfo;
import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.main.internal.cache.CacheService;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.module.crash.api.ICrashService;
import com.bytedance.ttgame.module.gpm.api.IGPMService;
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.deviceregister.DeviceRegisterManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * TTWebView管理类，负责TTWebView的初始化等管理操作
 */
public class TTWebViewManager {
    /**
     * Passed to the PatchProxy.proxy call at the top of every static method here; when that call
     * returns non-null, the method returns at once and its normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String LOG_TAG = "TTWebViewManager";
    private static final String INIT_EVENT = "sn_ttwebview_init";
    private static final String INIT_SUCCESS_EVENT = "sn_ttwebview_init_sucess";
    private static final String STATUS_DETAIL_EVENT = "sn_ttwebview_status_detail";
    private static final String MODULE_NAME = "m_ttwebview";
    private static final String KEY_APPLIED = "gsdk_ttwebview_applied";
    private static final String KEY_ERROR_MSG = "error_msg";
    private static final String KEY_EXTRA = "extra";
    /**
     * Set as the app id on each AppInfo built by the getter that initSettings registers.
     */
    private static final String APP_ID = "YOUR_APP_ID";
    /**
     * handlerThread and handler stay null until the SDK first asks for HandlerThread priority;
     * then both are created together, once, under the class lock.
     */
    private static HandlerThread handlerThread;
    private static Handler handler;
    /**
     * Passed as the type argument when initCategoryAndSettings reports the startup status under
     * EXCEPTION_EVENT.
     */
    private static final int EXCEPTION_TYPE = 2;
    private static final String IMPORTANT_EVENT = "gsdk_ttwebview_important";
    private static final String EXCEPTION_EVENT = "gsdk_ttewbview_exception";
    private static final String SDK_DETAIL_EVENT = "ttwebview_sdk_detail";

    /**
     * compareAndSet in init lets exactly one caller per process run the setup, even when threads
     * race. The flag is set before setup starts and is never reset here, so a setup that throws is
     * not run again by later calls.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Set in init from the cache service, or forced true when the SDK needs independent init. When
     * no cache service exists it keeps its earlier value, which is false unless an earlier call
     * set it, and init then stops at the not-applied branch.
     */
    private static boolean applied = false;
    /**
     * Looked up once when the class loads and shared by reportStatusAndDuration and sendEventLog.
     */
    private static ISdkMonitorLogService monitorLogService =
            ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class);
    /**
     * Looked up once when the class loads; sendEventLog uses it for the SDK update version code
     * and for sendLog.
     */
    private static ICoreInternalService coreService =
            ModuleManager.INSTANCE.getService(ICoreInternalService.class);

    /**
     * 初始化TTWebView
     */
    public static void init(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "a70a0b97e7b6185b3d6a39671e46b519") != null) {
            return;
        }
        try {
            // Below API 21 the reason is sent through monitorReport, and init returns before any
            // SDK call.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // TTWebView需要手机系统版本在Android 5.0 像对应的API 21）
                Map<String, Object> data = new HashMap<>();
                data.put(KEY_ERROR_MSG, "Android version is lower than  Lollipop");
                reportSuccess(STATUS_DETAIL_EVENT, MODULE_NAME, data);
                return;
            }
            // getCpuAbi is lowercased so that "X86" and "x86" both match; x86 and x86_64 devices
            // stop here with the same kind of status report.
            if (AbiUtils.getCpuAbi().toLowerCase().equals("x86") || AbiUtils.getCpuAbi().toLowerCase().equals("x86_64")) {
                Map<String, Object> data = new HashMap<>();
                data.put(KEY_ERROR_MSG, "x86 series are not supported");
                reportSuccess(STATUS_DETAIL_EVENT, MODULE_NAME, data);
                return;
            }

            // When no cache service is registered, the applied, emulator and key-present checks
            // are all skipped.
            ICacheService icacheService = ModuleManager.INSTANCE.getService(ICacheService.class);
            if (icacheService != null) {
                // needInitIndependent turns applied on whatever the cache says; otherwise the
                // cached switch is used, with false as the default.
                if (TTWebSdk.needInitIndependent(context)) {
                    applied = true;
                } else {
                    applied = icacheService.optBoolean(KEY_APPLIED, false);
                }
                // A cached is_emulator value of "1" in gsdk_cache_repo stops init. A missing value
                // defaults to "-1" and passes.
                if ("1".equals(icacheService.getString("gsdk_cache_repo", "is_emulator", "-1"))) {
                    Map<String, Object> data = new HashMap<>();
                    data.put(KEY_ERROR_MSG, "x86 series are not supported");
                    reportSuccess(STATUS_DETAIL_EVENT, MODULE_NAME, data);
                    return;
                }
                // This check runs even when needInitIndependent has already forced applied on. If
                // the key is missing from the default repo, init ends with a failure-rate report.
                if (!icacheService.contains(CacheService.DEFAULT_REPO, KEY_APPLIED)) {
                    Map<String, Object> data = new HashMap<>();
                    Timber.tag(LOG_TAG).e("sdksettings have no key named gsdk_ttwebview_applied");
                    data.put(KEY_ERROR_MSG, "sdksettings have no key named gsdk_ttwebview_applied");
                    reportFailure(INIT_SUCCESS_EVENT, MODULE_NAME, data);
                    return;
                }
            }
            Timber.tag(LOG_TAG).i("initTTWebView， process = " +
                    ProcessUtils.getProcessName(context) + ", applyTTWebView = " + applied);
            // TTWebView 未开启时上报状态并返回
            if (!applied) {
                Map<String, Object> data = new HashMap<>();
                Timber.tag(LOG_TAG).i("apply TTWebView: " + applied);
                // The status event carries the false applied value, so the report records why
                // startup stopped.
                data.put(KEY_APPLIED, applied);
                reportFailure(STATUS_DETAIL_EVENT, MODULE_NAME, data);
                return;
            }

            // Only the first caller to get here continues. Later calls, including concurrent ones,
            // pass the checks above and then return without doing anything.
            if (initialized.compareAndSet(false, true)) {
                Timber.tag(LOG_TAG).i("hasInitialized: " + initialized.toString());
                // startTime is taken before the dispatcher and the SDK start. Both the c()
                // callback and the synchronous cost below measure from this point.
                final long startTime = System.currentTimeMillis();
                // The SDK hands work back to the host through this dispatcher. The first overload
                // maps a priority to a thread, the second runs a task after a delay, and the third
                // maps a policy onto the other two.
                TTWebSdk.setAppHandler(new TTWebSdk.a_2() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void a(Runnable runnable, TTWebSdk.g priority) {
                        if (PatchProxy.proxy(new Object[]{runnable, priority}, this, changeQuickRedirect, false, "94404f6c3bb00eb92ec981828a8029a9") != null) {
                            return;
                        }
                        try {
                            SchedulerService scheduleExecutor = SchedulerService.getInstance();
                            // Executor indexes used: Single goes to 2, Background and IO go to 1,
                            // and Normal or any other value goes to 0. For example, a Background
                            // task and an IO task share executor 1.
                            switch (priority) {
                                case Single:
                                    scheduleExecutor.getExecutor(2).execute(runnable);
                                    break;
                                case Background:
                                    scheduleExecutor.getExecutor(1).execute(runnable);
                                    break;
                                case HandlerThread:
                                    // The class lock makes sure the thread and handler are created
                                    // once even if two tasks arrive together. The post runs
                                    // outside the lock and uses the handler set inside it.
                                    synchronized (TTWebViewManager.class) {
                                        if (handler == null) {
                                            handlerThread = new HandlerThread("TTWebViewHandlerThread");
                                            handlerThread.start();
                                            handler = new Handler(handlerThread.getLooper());
                                        }
                                    }
                                    handler.post(runnable);
                                    break;
                                case Normal:
                                    scheduleExecutor.getExecutor(0).execute(runnable);
                                    break;
                                case IO:
                                    scheduleExecutor.getExecutor(1).execute(runnable);
                                    break;
                                default:
                                    scheduleExecutor.getExecutor(0).execute(runnable);
                                    break;
                            }
                        } catch (Throwable e) {
                            Timber.tag(LOG_TAG).e(e);
                        }
                    }

                    @Override
                    public void a(final Runnable runnable, long delayMillis) {
                        if (PatchProxy.proxy(new Object[]{runnable, new Long(delayMillis)}, this, changeQuickRedirect, false, "257287525e52d50d907f34981878da62") != null) {
                            return;
                        }
                        try {
                            // The TimerTask here only wraps the runnable. The scheduled executor
                            // runs it once after delayMillis, for example 30000 ms for the
                            // Download policy.
                            SchedulerService.getInstance().getScheduledExecutor().schedule(new TimerTask() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "fd87898e004bfd7eeff3cddc38bfbee5") != null) {
                                        return;
                                    }
                                    runnable.run();
                                }
                            }, delayMillis, TimeUnit.MILLISECONDS);
                        } catch (Throwable e) {
                            Timber.tag(LOG_TAG).e(e);
                        }
                    }

                    @Override
                    public void a(Runnable runnable, TTWebSdk.f policy) {
                        if (PatchProxy.proxy(new Object[]{runnable, policy}, this, changeQuickRedirect, false, "6f2acfa8f704e94a277f469b16069054") != null) {
                            return;
                        }
                        try {
                            // Download is delayed 30 seconds (toMillis gives 30000). PreInit goes
                            // through the priority overload as IO, which means executor 1.
                            // DexCompile runs at once on the caller's thread. Any other policy has
                            // no case and is ignored.
                            switch (policy) {
                                case Download:
                                    a(runnable, TimeUnit.SECONDS.toMillis(30));
                                    break;
                                case PreInit:
                                    a(runnable, TTWebSdk.g.IO);
                                    break;
                                case DexCompile:
                                    runnable.run();
                                    break;
                            }
                        } catch (Throwable e) {
                            Timber.tag(LOG_TAG).e(e);
                        }
                    }
                });

                // The process name is read once and given to both setRunningProcessName and
                // setupMonitorListener, so the listener setup does not look it up again.
                String runningProcessName = ProcessUtils.getProcessName(context);
                TTWebSdk.setRunningProcessName(runningProcessName);
                // The logger and the monitor listener are registered before initTTWebView is
                // called, so they are in place for anything the SDK logs or reports while
                // starting.
                initLogger(context);
                setupMonitorListener(context, runningProcessName);
                TTWebSdk.setHostAbi(AbiUtils.getHostAbi(context));
                // 初始化TTWebView
                TTWebSdk.initTTWebView(context.getApplicationContext(), new TTWebSdk.e() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    // a(), b() and d() only log. Only c() reports to the monitor.
                    @Override
                    public void a() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "41970f04519ef2181cc1ebb1bc5b2df1") != null) {
                            return;
                        }
                        Timber.tag(LOG_TAG).i("TTWebView onPreloaded");
                    }

                    @Override
                    public void b() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c536c2aecbba9ebdcb0bc38a17376f47") != null) {
                            return;
                        }
                        Timber.tag(LOG_TAG).i("TTWebView onDownloadFinished");
                    }

                    @Override
                    public void c() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "fc8cf8ecbfa81ed2d2d97c4552818708") != null) {
                            return;
                        }
                        // This cost is measured when c() fires, so it can differ from the cost
                        // computed just after initTTWebView returns.
                        long cost = System.currentTimeMillis() - startTime;
                        Map<String, Object> data = new HashMap<>();
                        Timber.tag(LOG_TAG).i("apply TTWebView: " + applied);
                        // applied is true here, because init only reaches initTTWebView after the
                        // not-applied check has passed.
                        data.put(KEY_APPLIED, applied);
                        // The GPM service is looked up again for each call. When it is absent,
                        // neither the success rate nor the cost is reported.
                        if (ModuleManager.INSTANCE.getService(IGPMService.class) != null) {
                            ModuleManager.INSTANCE.getService(IGPMService.class).monitorRateSuccess(INIT_SUCCESS_EVENT, MODULE_NAME, data);
                            ModuleManager.INSTANCE.getService(IGPMService.class).monitorCost(INIT_EVENT, MODULE_NAME, cost, data);
                        }
                        Timber.tag(LOG_TAG).i("TTWebView onFinished");
                    }

                    @Override
                    public void d() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ece17200d9c2af6927b1e7ffa9d34cbd") != null) {
                            return;
                        }
                        Timber.tag(LOG_TAG).i("TTWebView onSoFileUpdateFinished");
                    }
                });
                // The trace section covers the cost computation and the hand-off to executor 0.
                Trace.beginSection("Exjob with initTTWebView");
                // This is the time from startTime until initTTWebView returned.
                // initCategoryAndSettings later reports it as startUp.
                long cost = System.currentTimeMillis() - startTime;
                // The follow-up setup runs on executor 0. Its failures are only logged; they never
                // reach the outer catch and never produce a failure report.
                SchedulerService.getInstance().getExecutor(0).execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ae06f65907da59b53cd96b093cb9abe0") != null) {
                            return;
                        }
                        try {
                            initCategoryAndSettings(context, cost);
                        } catch (Throwable e) {
                            Timber.tag(LOG_TAG).e(e);
                        }
                    }
                });

                Trace.endSection();
            }
        } catch (Throwable e) {
            // Any throwable from the checks or setup above, for example from getCpuAbi or an SDK
            // call, ends init with a failure-rate report carrying the exception text. initialized
            // stays true if it was already switched.
            Timber.tag(LOG_TAG).e(e);
            Map<String, Object> data = new HashMap<>();
            data.put(KEY_ERROR_MSG, e.toString());
            reportFailure(INIT_SUCCESS_EVENT, MODULE_NAME, data);
        }
    }

    /**
     * Sends the event through monitorReport rather than as a success rate, even though the name
     * suggests success. The report is dropped when no GPM service is registered.
     */
    private static void reportSuccess(String event, String type, Map<String, Object> extraData) {
        if (PatchProxy.proxy(new Object[]{event, type, extraData}, null, changeQuickRedirect, true, "e469ac4576d16e75ec420427420f278e") != null) {
            return;
        }
        if (ModuleManager.INSTANCE.getService(IGPMService.class) != null) {
            ModuleManager.INSTANCE.getService(IGPMService.class).monitorReport(event, type, extraData);
        }
    }

    /**
     * Records a failed rate through monitorRateFailed. As with reportSuccess, nothing is sent when
     * no GPM service is registered.
     */
    private static void reportFailure(String event, String type, Map<String, Object> extraData) {
        if (PatchProxy.proxy(new Object[]{event, type, extraData}, null, changeQuickRedirect, true, "eca12251ef38f24dfaa4f7c8af2f3137") != null) {
            return;
        }
        if (ModuleManager.INSTANCE.getService(IGPMService.class) != null) {
            ModuleManager.INSTANCE.getService(IGPMService.class).monitorRateFailed(event, type, extraData);
        }
    }

    /**
     * Runs on executor 0 after init. Crash reporting is set up in every process. The status report
     * and the app info getter are set only in the main process or in a process whose name contains
     * "webview". The event callback is then registered in every process.
     */
    private static void initCategoryAndSettings(final Context context, long cost) {
        if (PatchProxy.proxy(new Object[]{context, new Long(cost)}, null, changeQuickRedirect, true, "dfd557257afbaf2256bad28b96e8a131") != null) {
            return;
        }
        try {
            initCrashReporting(context);
            // Processes whose names end in gsdk_webview also qualify here, because the test is a
            // plain contains("webview").
            if (ProcessUtils.getProcessName(context).contains("webview")
                    || ProcessUtils.isInMainProcess(context)) {
                JSONObject metricApiStatus = new JSONObject();
                metricApiStatus.put("UseStatus", com.bytedance.lynx.webview.a_2.a());
                // startUp is the synchronous startup cost from init, in milliseconds.
                metricApiStatus.put("startUp", cost);
                // 上报当前TTWebView的使用状态
                reportStatusAndDuration(EXCEPTION_EVENT, EXCEPTION_TYPE, metricApiStatus, null);
                initSettings(context);
            }
            // 埋点回调
            com.bytedance.lynx.webview.a_2.a(context, new com.bytedance.lynx.webview.internal.d() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void a(String category, Map<String, Object> data,
                                   Map<String, Object> extra) {
                    if (PatchProxy.proxy(new Object[]{category, data, extra}, this, changeQuickRedirect, false, "b5379db0a2a1f72c4e836b65a8127d16") != null) {
                        return;
                    }
                    try {
                        // The SDK's event maps are wrapped in JSONObjects and forwarded. Any
                        // exception while converting or sending is swallowed, so this callback
                        // never throws back into the SDK.
                        sendEventLog(category, new JSONObject(data), new JSONObject(extra));

                    } catch (Exception ignored) {
                    }

                }
            });
        } catch (Throwable e) {
            // Errors here are only logged and produce no monitor report.
            Timber.tag(LOG_TAG).e(e, "[initCategoryAndSettings] error. ");
        }

    }

    /**
     * Registers the getter the SDK calls for host app info. a() simply delegates to b().
     */
    private static void initSettings(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "cc5d7f4bb37d4df57a31d2b93c4569fc") != null) {
            return;
        }
        try {
            Timber.tag(LOG_TAG).i("initSettings");
            TTWebSdk.setAppInfoGetter(new com.bytedance.lynx.webview.internal.a_2() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public AppInfo a() {
                    // For methods that return a value, a non-null PatchProxyResult supplies the
                    // returned value in place of the normal body.
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "68e3a36b398ab9b03f915a4594ee13be");
                    if (result != null) {
                        return (AppInfo) result.result;
                    }
                    return b();
                }

                @Override
                public AppInfo b() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d1cb1019b78ca00740d65e65c78a186b");
                    if (result != null) {
                        return (AppInfo) result.result;
                    }
                    // A new AppInfo is built on every call, so the version code and device id
                    // reflect their state at the moment the SDK asks.
                    AppInfo appInfo = new AppInfo();
                    appInfo.setAppId(APP_ID);
                    appInfo.setChannel(com.ss.android.deviceregister.base.u.f());
                    appInfo.setUpdateVersionCode(String.valueOf(AppInfoUtil.getAppVersionCode(context)));
                    appInfo.setDeviceId(DeviceRegisterManager.getDeviceId());
                    return appInfo;
                }
            });

        } catch (Throwable e) {
            // A failure to register the getter is reported as a failed init rate, with the method
            // name at the start of the message.
            Timber.tag(LOG_TAG).e(e, "[initSettings] error. ");
            Map<String, Object> data = new HashMap<>();
            data.put(KEY_ERROR_MSG, "[initSettings] error. " + e.toString());
            reportFailure(INIT_SUCCESS_EVENT, MODULE_NAME, data);

        }
    }

    /**
     * Sends SDK log output to Timber: a goes to error, b to info and c to debug, each under the
     * tag the SDK passes rather than LOG_TAG.
     */
    private static void initLogger(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "98c3d49f9da16ccb39404dd597205802") != null) {
            return;
        }
        com.bytedance.lynx.webview.a_2.a(context, new com.bytedance.lynx.webview.internal.p() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void a(String tag, String msg) {
                if (PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, "ff562066f932cf7098014e20d367d996") != null) {
                    return;
                }
                Timber.tag(tag).e(msg);
            }

            @Override
            public void b(String tag, String msg) {
                if (PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, "281b46b7bf57f60c2ea625c9130fe4f6") != null) {
                    return;
                }
                Timber.tag(tag).i(msg);
            }

            @Override
            public void c(String tag, String msg) {
                if (PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, "58c0585eff61a2cea61820ee35b80e75") != null) {
                    return;
                }
                Timber.tag(tag).d(msg);
            }
        });
    }

    /**
     * When a crash service exists, registers crash handling with a fixed id and a value from the
     * SDK adapter. The user-data callback builds a new map on each call.
     */
    private static void initCrashReporting(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "cce8a04e5453720ff21e33bf826e38cc") != null) {
            return;
        }
        ICrashService crashService = ModuleManager.INSTANCE.getService(ICrashService.class);
        if (crashService != null) {
            crashService.initCrashAndLog(2444,
                    com.bytedance.lynx.webview.sdkadapt.a_2.h, new ICrashService.TTWebviewAttachUserData() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        private static final String KEY_WEBVIEW_TYPE = "WebViewType";
                        private static final String KEY_USE_STATUS = "UseStatus";

                        @Override
                        public Map<String, String> getUserData() {
                            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d00be7b8cbb6f270469b4fdafee60555");
                            if (result != null) {
                                return (Map<String, String>) result.result;
                            }
                            Map map = new HashMap<>();
                            // WebViewType is written first, so an entry with the same key in the
                            // SDK map added next would replace it. UseStatus is put last and
                            // overrides any entry from that map.
                            map.put(KEY_WEBVIEW_TYPE, TTWebSdk.isTTWebView() ? "TTWebView" : "SysWebview");
                            map.putAll(com.bytedance.lynx.webview.a_2.f());
                            map.put(KEY_USE_STATUS, com.bytedance.lynx.webview.a_2.a() + "");
                            com.bytedance.lynx.webview.a_2.b();
                            return map;
                        }
                    });
        }
        // This listener does not depend on the crash service, so it is registered even when none
        // exists. It logs each tag it receives as an error under LOG_TAG.
        com.bytedance.lynx.webview.a_2.a(context, new com.bytedance.lynx.webview.internal.e() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void a(String tag) {
                if (PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, "25c600dbe7c4dbfa587616d38afa3dff") != null) {
                    return;
                }
                Timber.tag(LOG_TAG).e(tag);
            }
        });

    }

    /**
     * processName may be null, in which case it is looked up again. If the name is still null,
     * only the main-process test can pass. For example, a name ending in ":sandboxed_process0"
     * passes through isSandbox.
     */
    private static void setupMonitorListener(Context context, String processName) {
        if (PatchProxy.proxy(new Object[]{context, processName}, null, changeQuickRedirect, true, "fada2e2386a84dd6568c516ea2fb1d78") != null) {
            return;
        }
        String runningProcessName = processName;
        if (runningProcessName == null) {
            runningProcessName = ProcessUtils.getProcessName(context);
        }
        boolean isSandbox = runningProcessName != null && runningProcessName.
                contains("sandboxed_process");
        boolean main2WebviewProcess = runningProcessName != null && runningProcessName.
                contains("gsdk_webview");
        // 只在主进程、sandbox 进程和 gsdk_webview 进程中监听上报
        if (!ProcessUtils.isInMainProcess(context) && !isSandbox && !main2WebviewProcess) {
            return;
        }
        // Forwards SDK reports: a is sent as EXCEPTION_EVENT and b as IMPORTANT_EVENT, each
        // keeping the SDK's status as the type.
        com.bytedance.lynx.webview.a_2.a(context, new com.bytedance.lynx.webview.internal.h() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void a(int status, JSONObject metric, JSONObject extra) {
                if (PatchProxy.proxy(new Object[]{new Integer(status), metric, extra}, this, changeQuickRedirect, false, "3c6ab6bdf57ae9495d621c14516bfc64") != null) {
                    return;
                }
                reportStatusAndDuration(EXCEPTION_EVENT, status, metric, extra);
            }

            @Override
            public void b(int status, JSONObject metric, JSONObject extra) {
                if (PatchProxy.proxy(new Object[]{new Integer(status), metric, extra}, this, changeQuickRedirect, false, "d15682bff0b39763deff7fea32e0e7d0") != null) {
                    return;
                }
                reportStatusAndDuration(IMPORTANT_EVENT, status, metric, extra);
            }
        });

    }

    /**
     * A null metric or extra is replaced by an empty JSONObject, so the monitor always receives
     * two objects. Any error from the monitor call, including a missing monitorLogService, is
     * logged instead of thrown.
     */
    private static void reportStatusAndDuration(String event, int type, JSONObject metric, JSONObject extra) {
        if (PatchProxy.proxy(new Object[]{event, new Integer(type), metric, extra}, null, changeQuickRedirect, true, "31ed1f1a8f9eb1508af9d80218c2a085") != null) {
            return;
        }
        JSONObject emptyMetric = new JSONObject();
        JSONObject emptyExtra = new JSONObject();
        if (extra == null) {
            extra = emptyExtra;
        }
        try {
            if (metric == null) {
                metric = emptyMetric;
            }
            monitorLogService.monitorStatusAndDuration(event, type, metric, extra);
        } catch (Throwable e) {
            Timber.tag(LOG_TAG).e(e);
        }
    }

    /**
     * Adds the SDK version code to metric, merges extra into it, sends the result through sendLog,
     * and mirrors it to the monitor under the category prefixed with "gsdk_", so "load" becomes
     * "gsdk_load". mergeJson edits metric in place, so the monitor call also sees the merged keys
     * as well as the separate extra.
     */
    private static void sendEventLog(String category, JSONObject metric, JSONObject extra) {
        if (PatchProxy.proxy(new Object[]{category, metric, extra}, null, changeQuickRedirect, true, "1440842c2a8f69a6974085efad455077") != null) {
            return;
        }
        try {
            if (metric != null) {
                // The version code is stored as a string and overwrites any SDK key of the same
                // name. It is added only when metric is not null.
                metric.put("sdk_update_version_code", String.valueOf(coreService.getSdkConfig().updateVersionCode));
            }
            JSONObject result = mergeJson(metric, extra);
            coreService.sendLog(category, result);
            monitorLogService.monitorStatusAndDuration("gsdk_" + category,
                    0, metric, extra);
        } catch (Throwable e) {
            Timber.tag(LOG_TAG).e(e.toString());
        }
    }

    /**
     * Copies a key from extra into metric only when metric lacks it, so metric wins on conflicts:
     * metric {a:1} with extra {a:2,b:3} gives {a:1,b:3}. The result is metric itself, not a copy.
     * When both inputs are null it returns null; when extra is null it returns metric unchanged.
     */
    private static JSONObject mergeJson(JSONObject metric, JSONObject extra) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{metric, extra}, null, changeQuickRedirect, true, "9001c3684c4b197041fa4644387f2b8f");
        if (patchResult != null) {
            return (JSONObject) patchResult.result;
        }
        if (metric == null && extra == null) {
            return null;
        }

        if (extra != null) {
            try {
                Iterator<String> extraIterator = extra.keys();
                while (extraIterator != null && extraIterator.hasNext()) {
                    String e_key = extraIterator.next();
                    if (!metric.has(e_key)) {
                        metric.put(e_key, extra.opt(e_key));
                    }
                }
            } catch (Exception e) {
                // Returns null instead of the merged object, but any keys already copied stay in
                // metric.
                Timber.tag(LOG_TAG).e(e.toString());
                return null;
            }
        }
        return metric;
    }
}
