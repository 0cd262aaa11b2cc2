package com.bytedance.ttgame.sdk.module.ui

import android.app.Activity
import android.os.Bundle
import android.view.View

/**
 * Describes one SDK dialog: where it shows, its layout and arguments, and what runs when its
 * view is created, a view is clicked and it is dismissed. Used as the receiver of `nbDialog { }`
 * and as the base of dialog-specific builders that override the hooks.
 */
open class DialogBuilder {
    /** Null means the dialog shows on the activity resumed at show time. */
    var activity: Activity? = null
    var bundle: Bundle? = null
    /** 0 means the layout is read from the bundle's "layout_id". */
    var layoutId: Int = 0

    private var viewCreatedBlock: ((View) -> Unit)? = null
    private var clickBlock: ((View) -> Unit)? = null
    private var dismissBlock: (() -> Unit)? = null

    fun onViewCreated(block: (View) -> Unit) {
        viewCreatedBlock = block
    }

    fun onClick(block: (View) -> Unit) {
        clickBlock = block
    }

    fun onDismiss(block: () -> Unit) {
        dismissBlock = block
    }

    open fun onViewCreated(view: View) {
        viewCreatedBlock?.invoke(view)
    }

    open fun onClick(view: View) {
        clickBlock?.invoke(view)
    }

    open fun onDismiss() {
        dismissBlock?.invoke()
    }
}
