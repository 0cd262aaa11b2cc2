/*
 * Tests how a channel exposes the user agreement and privacy policy addresses that attach takes
 * from a config map. They appear once as rows of a dialog list, where a row opens WebViewActivity,
 * and once as a callback answer. Each call to attach sets up a fresh channel, and leaving out
 * privacy_policy_url changes the outcome in both places: one row fewer, or a failure.
 */
package com.bytedance.ttgame.module.compliance.impl.protocol;

import static com.bytedance.ttgame.module.compliance.impl.ComplianceTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.channel.BaseCnChannel;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.sdk.module.account.pojo.ProtocolAddressData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import gsdk.impl.webview.DEFAULT.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class ProtocolServiceTest {
    private static final String AGREEMENT = "https://game.example/agreement";
    private static final String POLICY = "https://game.example/privacy";

    private final Activity game = game();

    @Test
    public void panelListsTheConfiguredProtocols() {
        // With both keys set, the panel should list two rows in order, agreement first, so child 1
        // is the privacy policy row.
        BaseCnChannel channel = attach(Map.of("user_agreement_url", AGREEMENT, "privacy_policy_url", POLICY));
        channel.openProtocolPanel(game);
        RecyclerView list = findList();
        assertEquals(2, list.getAdapter().getItemCount());
        // getChildAt(1) relies on the RecyclerView having laid out both rows after the idle in
        // findList.
        TextView policy = (TextView) list.getChildAt(1);
        assertEquals("Privacy policy", policy.getText().toString());
        policy.performClick();
        // The click starts WebViewActivity from the game activity itself, carrying the policy
        // address in EXTRA_URL.
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(POLICY, opened.getStringExtra(WebViewActivity.EXTRA_URL));

        // Attaching again with only the agreement gives a one-row list, so a missing key drops its
        // row.
        attach(Map.of("user_agreement_url", AGREEMENT)).openProtocolPanel(game);
        assertEquals(1, findList().getAdapter().getItemCount());
    }

    private RecyclerView findList() {
        // Running pending main-thread work first makes the dialog and its adapter exist; the
        // latest dialog is read, so after the second open this finds the new panel.
        idle();
        return ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
    }

    @Test
    public void protocolAddressAnswersTheConfiguredAddresses() {
        List<String> heard = new ArrayList<>();
        ICallback<ProtocolAddressData> callback = new ICallback<ProtocolAddressData>() {
            @Override
            public void onSuccess(ProtocolAddressData d) {
                heard.add(d.userAgreementUrl + " " + d.privacyPolicy);
            }

            @Override
            public void onFailed(ProtocolAddressData d) {
                heard.add("failed");
            }
        };
        // Both keys present gives onSuccess with "agreement policy"; the agreement alone gives
        // onFailed, and the list order checks both answers arrive in call order.
        attach(Map.of("user_agreement_url", AGREEMENT, "privacy_policy_url", POLICY)).protocolAddress(game, callback);
        attach(Map.of("user_agreement_url", AGREEMENT)).protocolAddress(game, callback);
        assertEquals(List.of(AGREEMENT + " " + POLICY, "failed"), heard);
    }
}
