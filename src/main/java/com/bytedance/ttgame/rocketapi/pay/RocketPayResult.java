package com.bytedance.ttgame.rocketapi.pay;

/**
 * A completed payment: the order id the payment channel issued and the product paid for.
 */
public class RocketPayResult {
    public String orderId;
    public String productId;
}
