// Stand-in for the audit SDK's thread-pool provider (outside code, not served by a registry).
package com.bytedance.bdauditsdkbase;

import java.util.concurrent.ThreadPoolExecutor;

public interface AuditThreadPoolProvider {
    ThreadPoolExecutor getPrimaryExecutor();

    ThreadPoolExecutor getSecondaryExecutor();
}
