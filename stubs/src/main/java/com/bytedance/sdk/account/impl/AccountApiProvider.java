// Stand-in for the sign-in client library's entry point (outside code): hands out the one client.
package com.bytedance.sdk.account.impl;

import com.bytedance.sdk.account.api.AccountApi;

public final class AccountApiProvider {
    private static final AccountApi API = new AccountApi();

    private AccountApiProvider() {
    }

    public static AccountApi get() {
        return API;
    }
}
