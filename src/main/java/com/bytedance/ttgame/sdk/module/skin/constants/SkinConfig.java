package com.bytedance.ttgame.sdk.module.skin.constants;

/**
 * The SDK UI skin in use: "default", or "red" when the game chose the red skin.
 */
public class SkinConfig {
    public static String color = "default";
}
