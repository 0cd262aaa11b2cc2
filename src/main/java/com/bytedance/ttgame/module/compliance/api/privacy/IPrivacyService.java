/*
 * privacyProtection gives its outcome through an ICallback of Boolean instead of a return value;
 * the other three methods each return a boolean directly.
 */
package com.bytedance.ttgame.module.compliance.api.privacy;

import android.app.Activity;
import android.content.Context;
import com.bytedance.ttgame.framework.module.callback.ICallback;

/**
 * Privacy agreement and privacy-protection process.
 */
public interface IPrivacyService {
    boolean isNeedPrivateVerify();

    void privacyProtection(Activity activity, String traceId, ICallback<Boolean> callback);

    boolean isAgreedPrivacyProtection();

    boolean isPrivacyProtectionProcess(Context context);
}
