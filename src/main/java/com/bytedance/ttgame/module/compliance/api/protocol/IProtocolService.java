package com.bytedance.ttgame.module.compliance.api.protocol;

import android.app.Activity;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.module.compliance.api.protocol.pojo.ProtocolAddressData;

/**
 * User agreement and privacy policy: panel, addresses and version check.
 */
public interface IProtocolService {
    void openProtocolPanel(Activity activity);

    void protocolAddress(Activity activity, ICallback<ProtocolAddressData> callback);

    boolean checkProtocolVersion();
}
