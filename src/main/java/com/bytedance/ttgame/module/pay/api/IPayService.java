/*
 * Contract of the payment module. init comes first, and PayService fails pay and queryGoods before
 * it. pay then charges one catalogue item and queryGoods looks up goods, each answering through
 * its IPayCallback.
 */
package com.bytedance.ttgame.module.pay.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;

/**
 * Payment.
 */
public interface IPayService {
    void init(Context context, String param);

    void pay(Activity activity, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback);

    void queryGoods(Context context, QueryGoodsParams params, IPayCallback<RocketGoods> callback);

    /**
     * Activity results are handed on here; PayService only logs them.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
