package com.bytedance.ttgame.sdk.module.ui

/** Screen orientation for the SDK dialogs, from SdkConfig.screenOrientation ("sensorPortrait", "sensorLandscape"); null when not configured. */
internal var dialogScreenOrientation: String? = null
    private set

fun setScreenOrien(orientation: String?) {
    dialogScreenOrientation = orientation
}
