package com.bytedance.ttgame.sdk.module.ui;

/** A choice made in an SDK dialog (confirm, cancel …). */
public interface OnClickListener {
    void onClicked();
}
