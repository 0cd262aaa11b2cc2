package com.bytedance.ttgame.module.compliance.impl.privacy.ui;

import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolManageEvent;
import com.bytedance.ttgame.module.compliance.impl.protocol.R;
import com.bytedance.ttgame.module.compliance.impl.protocol.ui.LicenseRetainDialog;

import org.greenrobot.eventbus.EventBus;

import gsdk.impl.compliance.protocol.ProtocolTracker;

/**
 * The privacy guide: its text with agree and disagree. Agreeing finishes the guide and posts the
 * agreement; disagreeing (or back) opens the retain dialog on the guide, which finishes it. The
 * intent extra "skip_exit" goes to the retain dialog: when true, refusing there finishes only the
 * guide instead of ending the app.
 */
public class PrivacyProtectionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gsdk_privacy_guide);
        findViewById(R.id.btn_agree).setOnClickListener(v -> {
            ProtocolTracker.trackClick(1, 1);
            finish();
            EventBus.getDefault().post(new ProtocolManageEvent(true, ProtocolManageEvent.TYPE_PRIVACY_GUIDE));
        });
        findViewById(R.id.btn_disagree).setOnClickListener(v -> {
            ProtocolTracker.trackClick(1, 2);
            showRetain();
        });
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                showRetain();
            }
        });
        ProtocolTracker.trackShow(1);
    }

    private void showRetain() {
        Bundle args = new Bundle();
        args.putInt("layout_id", R.layout.gsdk_license_retain);
        args.putBoolean("skip_exit", getIntent().getBooleanExtra("skip_exit", false));
        new LicenseRetainDialog().show(this, args);
    }
}
