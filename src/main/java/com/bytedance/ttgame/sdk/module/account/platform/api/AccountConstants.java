package com.bytedance.ttgame.sdk.module.account.platform.api;

/** Constants of the account module. */
public final class AccountConstants {
    /** The customer-service page for account questions (log-off, phone binding …). */
    public static final String ACCOUNT_LOG_OFF_SERVICE_URL = "https://gsdk.local/account/customer_service";

    private AccountConstants() {
    }
}
