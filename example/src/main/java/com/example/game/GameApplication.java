package com.example.game;

import android.app.Application;
import android.content.Context;

import com.bytedance.ttgame.channel.BaseCnChannel;

/** The example game's Application: it attaches the SDK, as a game does. */
public class GameApplication extends Application {
    public static final BaseCnChannel SDK = new BaseCnChannel();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SDK.initAfterAttachBaseContext(this);
    }
}
