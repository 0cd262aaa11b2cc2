package com.bytedance.ttgame.rocketapi.pay;

/**
 * What the game asks to pay for: the product id of one item of the goods catalogue.
 */
public class RocketPayInfo {
    public String productId;
}
