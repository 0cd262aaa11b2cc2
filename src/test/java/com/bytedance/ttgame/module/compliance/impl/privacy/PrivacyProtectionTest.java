/*
 * Tests the privacy gate with the guide required and protocol version 3. Until the user agrees,
 * start-up stops at the gate and init fails. The guide activity collects agreement or refusal, and
 * the agreement is kept so that a later start goes through. Answers to the game callback are
 * recorded as agreed or refused. The guide is opened by calling privacyProtection on a built game
 * activity and then building the activity it started.
 */
package com.bytedance.ttgame.module.compliance.impl.privacy;

import static com.bytedance.ttgame.channel.StartUpTest.start;
import static com.bytedance.ttgame.module.compliance.impl.ComplianceTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.channel.BaseCnChannel;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.GameSdkConfigService;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.module.compliance.impl.privacy.ui.PrivacyProtectionActivity;
import com.bytedance.ttgame.module.compliance.impl.protocol.R;
import com.bytedance.ttgame.rocketapi.callback.InitResult;

import com.bytedance.ttgame.sdk.module.ui.NBDialogManagerKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PrivacyProtectionTest {
    /**
     * A protocol version of 3 here; setting 4 later makes the kept agreement out of date.
     */
    private static final Map<String, Object> GUIDE_ON = Map.of("is_need_privacy_protection", true, "protocol_version", "3");

    private final List<String> answers = new ArrayList<>();
    private final ICallback<Boolean> callback = new ICallback<Boolean>() {
        @Override
        public void onSuccess(Boolean result) {
            answers.add("agreed");
        }

        @Override
        public void onFailed(Boolean result) {
            answers.add("refused");
        }
    };
    /**
     * Built per test instance, so each test starts pages from its own activity.
     */
    private final Activity game = game();

    /**
     * Reads the login id the config service holds, used to tell whether start-up reached the step
     * that makes a new one.
     */
    private static String loginId() {
        return ((GameSdkConfigService) ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)).getLoginId();
    }

    /**
     * Asks for the guide with a trace id, then builds and shows the PrivacyProtectionActivity that
     * the game activity started.
     */
    private PrivacyProtectionActivity guide(BaseCnChannel channel) {
        channel.privacyProtection(game, "trace-1", callback);
        return startedFrom(game, PrivacyProtectionActivity.class);
    }

    @Test
    public void startUpGateOpensOnceAgreed() {
        String before = loginId();
        List<Object> init = new ArrayList<>();
        BaseCnChannel channel = start(app(), GUIDE_ON, init);
        // Start-up stopped at the privacy gate: neither the login id of this launch was made nor
        // the device id asked for, so init fails.
        assertEquals(-901002, ((GSDKError) init.get(0)).getCode());
        // An unchanged login id shows start-up stopped at the gate.
        assertEquals(before, loginId());
        assertFalse(channel.isAgreedPrivacyProtection());
        assertFalse(channel.checkProtocolVersion());

        // With no activity the guide cannot be shown, so this call answers refused at once, the
        // first entry in answers.
        channel.privacyProtection(null, callback);
        PrivacyProtectionActivity guide = guide(channel);
        // Agreeing answers agreed, finishes the guide and marks both the agreement and the current
        // protocol version as accepted.
        guide.findViewById(R.id.btn_agree).performClick();
        assertEquals(List.of("refused", "agreed"), answers);
        assertTrue(guide.isFinishing());
        assertTrue(channel.isAgreedPrivacyProtection());
        assertTrue(channel.checkProtocolVersion());

        init.clear();
        // A new start after agreement passes the gate: a new login id is made and init succeeds.
        channel = start(app(), GUIDE_ON, init);
        assertNotEquals(before, loginId());
        assertTrue(init.get(0) instanceof InitResult);

        // Already agreed: the callback answers agreed and no guide is started.
        channel.privacyProtection(game, callback);
        assertEquals("agreed", answers.get(2));
        assertNull(shadowOf(game).getNextStartedActivity());
        // A newer protocol version from config makes checkProtocolVersion false again, although
        // the agreement was given for version 3.
        channel.setSDKConfig(Map.of("is_need_privacy_protection", true, "protocol_version", "4"));
        assertFalse(channel.checkProtocolVersion());
    }

    @Test
    public void disagreeingOpensTheRetainDialog() {
        BaseCnChannel channel = attach(GUIDE_ON);
        PrivacyProtectionActivity guide = guide(channel);
        // Disagreeing on the guide does not answer at once; it shows the retain dialog.
        guide.findViewById(R.id.btn_disagree).performClick();
        Dialog retain = ShadowDialog.getLatestDialog();
        assertTrue(retain.isShowing());
        // Idling lets the RecyclerView lay out its items so that the first child exists.
        idle();
        TextView item = (TextView) ((RecyclerView) retain.findViewById(R.id.recyclerview)).getChildAt(0);
        assertEquals(guide.getString(R.string.gsdk_retain_item), item.getText().toString());
        // Refusing in the dialog answers refused and finishes the guide; because of skip_exit the
        // process is not ended.
        retain.findViewById(R.id.btn_disagree).performClick();
        assertEquals(List.of("refused"), answers);
        assertTrue(guide.isFinishing());
        assertFalse(channel.isAgreedPrivacyProtection());

        guide = guide(channel);
        // Back on the guide also opens the retain dialog, and agreeing there answers agreed and
        // records the agreement.
        guide.getOnBackPressedDispatcher().onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        assertEquals(List.of("refused", "agreed"), answers);
        assertTrue(guide.isFinishing());
        assertTrue(channel.isAgreedPrivacyProtection());
        // The retain dialogs stand on finished guides, which Robolectric never destroys.
        NBDialogManagerKt.clearAllDialog();
        idle();
    }
}
