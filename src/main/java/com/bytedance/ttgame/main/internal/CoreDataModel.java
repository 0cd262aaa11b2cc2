package com.bytedance.ttgame.main.internal;

/**
 * Activity and splash settings handed to the game.
 */
public class CoreDataModel {
    public String mainActivityName;
    public String launchActivityName;
    public boolean hasSplash;
    public long splashLength;
}
