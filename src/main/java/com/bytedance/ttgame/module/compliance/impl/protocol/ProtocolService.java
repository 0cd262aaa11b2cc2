package com.bytedance.ttgame.module.compliance.impl.protocol;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService;
import com.bytedance.ttgame.module.compliance.api.protocol.pojo.ProtocolAddressData;
import com.bytedance.ttgame.module.compliance.impl.privacy.PrivacyService;
import com.bytedance.ttgame.module.webview.api.IWebViewService;

import java.util.ArrayList;
import java.util.List;

import gsdk.impl.compliance.protocol.ProtocolItemAdapter;

/**
 * The user agreement and the privacy policy. Their addresses and the current protocol version come
 * from the SDK config: "user_agreement_url", "privacy_policy_url", "protocol_version".
 */
public class ProtocolService implements IProtocolService {

    /** A panel listing the protocols that have an address; a click opens one in the SDK's web page. */
    @Override
    public void openProtocolPanel(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        List<String> titles = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        addItem(titles, urls, activity.getString(R.string.gsdk_protocol_user_agreement), configValue("user_agreement_url"));
        addItem(titles, urls, activity.getString(R.string.gsdk_protocol_privacy_policy), configValue("privacy_policy_url"));
        ProtocolItemAdapter adapter = new ProtocolItemAdapter(activity, titles, ProtocolItemAdapter.TYPE_PANEL);
        adapter.setOnItemClickListener(position -> ModuleManager.INSTANCE.getService(IWebViewService.class)
                .showWebView(activity, titles.get(position), urls.get(position)));
        RecyclerView list = new RecyclerView(activity);
        list.setId(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.gsdk_protocol_panel_title)
                .setView(list)
                .show();
    }

    /** Success when both addresses are configured, failure (with what there is) otherwise. */
    @Override
    public void protocolAddress(Activity activity, ICallback<ProtocolAddressData> callback) {
        ProtocolAddressData data = new ProtocolAddressData();
        data.privacyPolicy = configValue("privacy_policy_url");
        data.userAgreementUrl = configValue("user_agreement_url");
        if (TextUtils.isEmpty(data.privacyPolicy) || TextUtils.isEmpty(data.userAgreementUrl)) {
            callback.onFailed(data);
        } else {
            callback.onSuccess(data);
        }
    }

    /** Whether the user agreed to the protocols at the version now configured. */
    @Override
    public boolean checkProtocolVersion() {
        return PrivacyService.isAgreed() && configValue("protocol_version").equals(PrivacyService.agreedProtocolVersion());
    }

    /** A config value, "" when not set. */
    public static String configValue(String key) {
        SdkConfig config = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig();
        return config == null || config.rawConfig == null ? "" : config.rawConfig.optString(key, "");
    }

    private static void addItem(List<String> titles, List<String> urls, String title, String url) {
        if (!TextUtils.isEmpty(url)) {
            titles.add(title);
            urls.add(url);
        }
    }
}
