/*
 * Declares real-name verification: an init call, verification through a page or with a given name
 * and card number, and two reads of the kept state, one as a yes/no listener and one as a full
 * RealNameResult.
 */
package com.bytedance.ttgame.module.compliance.api.realname;

import android.app.Activity;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.module.compliance.api.realname.pojo.IRealVerifyListener;
import com.bytedance.ttgame.module.compliance.api.realname.pojo.RealNameResult;
import com.bytedance.ttgame.module.compliance.api.realname.pojo.RealNameUserInfoResult;

/**
 * Real-name verification.
 */
public interface IRealNameService {
    void init();

    void verifyWithUI(Activity activity, int type, IRealNameCallback<RealNameUserInfoResult> callback);

    void secondVerify(Activity activity, String name, String cardNo, IRealNameCallback<RealNameUserInfoResult> callback);

    void hasVerified(Activity activity, IRealVerifyListener listener);

    void checkResult(Activity activity, ICallback<RealNameResult> callback);
}
