package com.bytedance.ttgame.rocketapi.pay;

import java.util.List;

/**
 * A goods query: the product ids whose goods the game wants to show.
 */
public class QueryGoodsParams {
    public List<String> productIds;
}
