package com.bytedance.ttgame.rocketapi.pay;

public class RocketGoods {
}
