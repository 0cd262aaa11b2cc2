// Stand-in for the audit SDK's manager (outside code, not served by a registry). It keeps its
// thread pools and business configuration; init starts it when the configuration enables it.
package com.bytedance.bdauditsdkbase;

import android.content.Context;

public class BDAuditManager {
    private static final BDAuditManager INSTANCE = new BDAuditManager();

    private AuditThreadPoolProvider threadPoolProvider;
    private AuditBusinessConfig businessConfig;
    private Context context;
    private boolean started;

    public static BDAuditManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setThreadPoolProvider(AuditThreadPoolProvider provider) {
        threadPoolProvider = provider;
    }

    public synchronized void setBusinessConfig(AuditBusinessConfig config) {
        businessConfig = config;
    }

    public synchronized void init(Context context) {
        this.context = context;
        started = businessConfig == null || businessConfig.isEnabled();
    }
}
