package com.bytedance.ttgame.sdk.module.account.utils;

import android.text.TextWatcher;
import android.widget.EditText;

/** Mainland mobile numbers: the check and the "138 0013 8000" display form. */
public final class PhoneCheckRelatedWrapper {
    private PhoneCheckRelatedWrapper() {
    }

    /** Eleven digits starting with 1, nothing else. */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * Shows the digits typed as groups of 3, 4 and 4 (at most 11 digits), cursor at the end. The
     * watcher is detached while the text is replaced so it does not run again for the change.
     */
    public static void formatPhoneNumber(CharSequence input, EditText editText, TextWatcher watcher) {
        if (editText == null || input == null) {
            return;
        }
        String digits = input.toString().replaceAll("\\D", "");
        if (digits.length() > 11) {
            digits = digits.substring(0, 11);
        }
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
        }
        if (formatted.toString().contentEquals(input)) {
            return;
        }
        editText.removeTextChangedListener(watcher);
        editText.setText(formatted);
        editText.setSelection(formatted.length());
        editText.addTextChangedListener(watcher);
    }
}
