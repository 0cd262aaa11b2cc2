package com.bytedance.ttgame.rocketapi.pay;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of a goods query: the goods of the catalogue whose product ids the query named, in
 * catalogue order. Product ids the catalogue does not hold are left out, so the list may be empty.
 */
public class RocketGoods {
    public List<Item> items = new ArrayList<>();

    /** One item of the catalogue; price in fen. */
    public static class Item {
        public String productId;
        public String name;
        public int price;
    }
}
