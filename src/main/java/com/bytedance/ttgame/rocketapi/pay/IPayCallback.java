package com.bytedance.ttgame.rocketapi.pay;

public interface IPayCallback<T> {
}
