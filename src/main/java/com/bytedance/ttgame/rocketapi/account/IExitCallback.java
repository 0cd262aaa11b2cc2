package com.bytedance.ttgame.rocketapi.account;

public interface IExitCallback {
}
