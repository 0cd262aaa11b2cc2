// Stand-in for the audit SDK's business configuration (outside code, not served by a registry).
package com.bytedance.bdauditsdkbase;

public interface AuditBusinessConfig {
    void onException(Throwable throwable);

    boolean isHostAppOnGoogleDevice();

    boolean isGoogleBrand();

    boolean isEnabled();
}
