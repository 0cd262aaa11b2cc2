package com.bytedance.ttgame.main.constant

/**
 * Values kept for the whole process.
 */
object RocketConstant {
    /** When the application started (System.currentTimeMillis()); 0 until start-up sets it. */
    @Volatile
    var applicationStartTime: Long = 0L
}
