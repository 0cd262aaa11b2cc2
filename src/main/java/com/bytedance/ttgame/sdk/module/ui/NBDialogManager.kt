package com.bytedance.ttgame.sdk.module.ui

/** Screen orientation for the SDK dialogs, from SdkConfig.screenOrientation ("sensorPortrait", "sensorLandscape"); null when not configured. */
internal var dialogScreenOrientation: String? = null
    private set

fun setScreenOrien(orientation: String?) {
    dialogScreenOrientation = orientation
}

/** Dialogs now showing, oldest first. */
private val showingDialogs = ArrayList<NBDialog>()

internal fun addDialog(dialog: NBDialog) {
    showingDialogs.add(dialog)
}

internal fun removeDialog(dialog: NBDialog) {
    showingDialogs.remove(dialog)
}

fun nbDialog(init: DialogBuilder.() -> Unit): NBDialog {
    val builder = DialogBuilder()
    builder.init()
    return NBDialog(builder)
}

fun nbDialog(builder: DialogBuilder): NBDialog {
    return NBDialog(builder)
}

/** Forgets dialogs whose activity was destroyed without dismissing them. */
private fun dropDetached() {
    showingDialogs.removeAll { !it.isAttached }
}

/** Dismisses every dialog still showing, newest first. */
fun clearAllDialog() {
    dropDetached()
    for (dialog in ArrayList(showingDialogs).asReversed()) {
        dialog.dismiss()
    }
}

/**
 * Keeps one dialog per tag (its layout name) on top: when a dialog with this tag is showing, the
 * dialogs above it are dismissed and true is returned; otherwise false, and the caller opens it.
 */
fun singleTask(tag: String): Boolean {
    dropDetached()
    val index = showingDialogs.indexOfLast { it.layoutName == tag }
    if (index < 0) {
        return false
    }
    for (dialog in ArrayList(showingDialogs.subList(index + 1, showingDialogs.size)).asReversed()) {
        dialog.dismiss()
    }
    return true
}
