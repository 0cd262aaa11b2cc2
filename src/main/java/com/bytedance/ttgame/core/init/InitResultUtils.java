package com.bytedance.ttgame.core.init;

import com.bytedance.ttgame.rocketapi.callback.InitResult;

/**
 * Builds the init results handed to the game.
 */
public class InitResultUtils {

    public static InitResult getSucInitResult(String did) {
        InitResult result = new InitResult();
        result.did = did;
        result.code = 0;
        return result;
    }
}
