package com.bytedance.ttgame.sdk.module.account.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a send-code button: while running the button shows the seconds left and is
 * disabled; at the end it shows its own text again and is enabled.
 */
public class CustomCountDownTimer extends CountDownTimer {
    private final TextView textView;
    private final CharSequence idleText;

    public CustomCountDownTimer(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.idleText = textView == null ? null : textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (textView != null) {
            textView.setEnabled(false);
            textView.setText((millisUntilFinished + 999) / 1000 + "s");
        }
    }

    @Override
    public void onFinish() {
        if (textView != null) {
            textView.setEnabled(true);
            textView.setText(idleText);
        }
    }
}
