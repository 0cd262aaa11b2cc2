package com.bytedance.ttgame.module.pay.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

import payment.channel.standin.PaymentChannel;
import timber.log.Timber;

/**
 * Payment through the payment channel. pay charges the player for one catalogue item and reports
 * the channel's answer (the order id, or the channel's failure code and message); queryGoods
 * answers the catalogue goods a query names. Both answer on the caller's thread and fail with
 * {@link #ERROR_NOT_INITIALIZED} before init. Without a callback nothing is done, since nobody
 * could learn the outcome of a payment.
 */
public class PayService implements IPayService {
    public static final int ERROR_NOT_INITIALIZED = -801001;
    public static final int ERROR_NO_PRODUCT_ID = -801002;
    public static final int ERROR_GOODS_QUERY = -801003;
    private static final String TAG = "gsdk_pay";

    private volatile boolean initialized;

    @Override
    public void init(Context context, String param) {
        initialized = true;
        Timber.tag(TAG).i("pay init, param: %s", param);
    }

    @Override
    public void pay(Activity activity, RocketPayInfo payInfo, final IPayCallback<RocketPayResult> callback) {
        if (callback == null) {
            Timber.tag(TAG).w("pay without callback ignored");
            return;
        }
        if (!initialized) {
            callback.onFailed(new GSDKError(ERROR_NOT_INITIALIZED, "pay is not initialized"));
            return;
        }
        if (payInfo == null || TextUtils.isEmpty(payInfo.productId)) {
            callback.onFailed(new GSDKError(ERROR_NO_PRODUCT_ID, "product id is empty"));
            return;
        }
        final String productId = payInfo.productId;
        PaymentChannel.INSTANCE.pay(productId, new PaymentChannel.PayListener() {
            @Override
            public void onPaid(String orderId) {
                RocketPayResult result = new RocketPayResult();
                result.orderId = orderId;
                result.productId = productId;
                callback.onSuccess(result);
            }

            @Override
            public void onUnpaid(int code, String message) {
                Timber.tag(TAG).i("%s unpaid: %d %s", productId, code, message);
                callback.onFailed(new GSDKError(code, message));
            }
        });
    }

    @Override
    public void queryGoods(Context context, QueryGoodsParams params, IPayCallback<RocketGoods> callback) {
        if (callback == null) {
            Timber.tag(TAG).w("goods query without callback ignored");
            return;
        }
        if (!initialized) {
            callback.onFailed(new GSDKError(ERROR_NOT_INITIALIZED, "pay is not initialized"));
            return;
        }
        if (params == null || params.productIds == null || params.productIds.isEmpty()) {
            callback.onFailed(new GSDKError(ERROR_NO_PRODUCT_ID, "no product id to query"));
            return;
        }
        JSONArray found;
        try {
            found = PaymentChannel.INSTANCE.queryGoods(params.productIds);
        } catch (IOException e) {
            callback.onFailed(new GSDKError(ERROR_GOODS_QUERY, e.toString()));
            return;
        }
        RocketGoods goods = new RocketGoods();
        for (int i = 0; i < found.length(); i++) {
            JSONObject entry = found.optJSONObject(i);
            RocketGoods.Item item = new RocketGoods.Item();
            item.productId = entry.optString("product_id");
            item.name = entry.optString("name");
            item.price = entry.optInt("price");
            goods.items.add(item);
        }
        callback.onSuccess(goods);
    }

    /**
     * The channel answers each payment through its listener and opens no screen of its own, so an
     * activity result carries nothing for it.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Timber.tag(TAG).d("activity result %d/%d not for pay", requestCode, resultCode);
    }
}
