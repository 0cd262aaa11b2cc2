package com.bytedance.ttgame.module.account.link;

import android.os.Bundle;

/**
 * What a link request asks for: the platform to link and extra arguments for its flow.
 */
public class ScopeInfo {
    public int platformCode;
    public Bundle extra;
}
