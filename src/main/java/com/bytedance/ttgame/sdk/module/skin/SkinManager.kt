package com.bytedance.ttgame.sdk.module.skin

import android.content.Context
import com.bytedance.ttgame.sdk.module.skin.constants.SkinConfig

/**
 * Sets up the SDK UI skin at start-up.
 */
object SkinManager {

    /** Starts from the default skin; start-up then applies the game's choice (saved or configured). */
    fun init(context: Context) {
        SkinConfig.color = "default"
    }
}
