/*
 * Tests the pay service through a channel started by StartUpTest. Startup must log a gsdk_init_pay
 * event with success true. pay must fail as unpaid until PaymentChannel.INSTANCE is told to
 * complete payments, and queryGoods must return catalogue items for the ids it knows. Malformed
 * requests, or a service that was never initialized, must fail before PaymentChannel receives
 * anything. Answer keeps the latest result or error, and each assertion reads it right after the
 * call, so every path tested here answers synchronously.
 */
package com.bytedance.ttgame.module.pay.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.channel.BaseCnChannel;
import com.bytedance.ttgame.channel.StartUpTest;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.ss.android.common.applog.TeaAgent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import payment.channel.standin.PaymentChannel;

@RunWith(RobolectricTestRunner.class)
public class PayServiceTest {

    @Test
    public void startUpReportsPayInitTrue() throws Exception {
        // The received events pile up across starts, so only those logged after this count are
        // examined.
        int before = TeaAgent.getReceivedEvents().size();
        startChannel();
        List<JSONObject> events = TeaAgent.getReceivedEvents();
        Boolean success = null;
        // The last matching event wins; if none matches, success stays null and the assertion
        // fails.
        for (JSONObject event : events.subList(before, events.size())) {
            if ("gsdk_init_pay".equals(event.getString("event"))) {
                success = event.getJSONObject("params").getBoolean("success");
            }
        }
        assertEquals(Boolean.TRUE, success);
    }

    @Test
    public void payIsUnpaidUntilTheChannelCompletesIt() {
        BaseCnChannel channel = startChannel();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Answer<RocketPayResult> unpaid = new Answer<>();
        channel.pay(activity, payInfo("gold_60"), unpaid);
        assertEquals(PaymentChannel.CODE_UNPAID, unpaid.error.getCode());
        assertEquals(PaymentChannel.MESSAGE_UNPAID, unpaid.error.getMessage());

        // The flag is state held by a shared singleton; the finally block resets it so later tests
        // still see unpaid payments.
        PaymentChannel.INSTANCE.setCompletePayments(true);
        try {
            Answer<RocketPayResult> paid = new Answer<>();
            channel.pay(activity, payInfo("gold_60"), paid);
            assertNull(paid.error);
            assertEquals("gold_60", paid.result.productId);
            // A completed payment carries a non-empty order id.
            assertFalse(paid.result.orderId.isEmpty());
        } finally {
            PaymentChannel.INSTANCE.setCompletePayments(false);
        }
    }

    @Test
    public void queryGoodsAnswersTheCatalogueGoodsAsked() {
        BaseCnChannel channel = startChannel();
        Answer<RocketGoods> answer = new Answer<>();
        // The unknown id "nope" is dropped, leaving 2 of the 3 ids; the items come back as
        // gold_300 then month_card, not in the order asked.
        channel.queryGoods(RuntimeEnvironment.getApplication(), query("month_card", "gold_300", "nope"), answer);
        assertEquals(2, answer.result.items.size());
        RocketGoods.Item first = answer.result.items.get(0);
        assertEquals("gold_300", first.productId);
        assertEquals("300 Gold", first.name);
        assertEquals(3000, first.price);
        assertEquals("month_card", answer.result.items.get(1).productId);
    }

    @Test
    public void badRequestsNeverReachTheChannel() {
        BaseCnChannel channel = startChannel();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The count before the four bad requests; the final assertion proves that none of them
        // added a payment.
        int received = PaymentChannel.INSTANCE.getReceivedPayments().size();

        Answer<RocketPayResult> noProduct = new Answer<>();
        channel.pay(activity, payInfo(""), noProduct);
        assertEquals(PayService.ERROR_NO_PRODUCT_ID, noProduct.error.getCode());
        // A null callback must neither throw nor reach PaymentChannel.
        channel.pay(activity, payInfo("gold_60"), null);
        Answer<RocketGoods> emptyQuery = new Answer<>();
        channel.queryGoods(activity, query(), emptyQuery);
        assertEquals(PayService.ERROR_NO_PRODUCT_ID, emptyQuery.error.getCode());
        Answer<RocketPayResult> beforeInit = new Answer<>();
        // A PayService created outside startup reports ERROR_NOT_INITIALIZED.
        new PayService().pay(activity, payInfo("gold_60"), beforeInit);
        assertEquals(PayService.ERROR_NOT_INITIALIZED, beforeInit.error.getCode());

        assertEquals(received, PaymentChannel.INSTANCE.getReceivedPayments().size());
    }

    private static BaseCnChannel startChannel() {
        return StartUpTest.start(RuntimeEnvironment.getApplication(), null, new ArrayList<>());
    }

    private static RocketPayInfo payInfo(String productId) {
        RocketPayInfo info = new RocketPayInfo();
        info.productId = productId;
        return info;
    }

    private static QueryGoodsParams query(String... productIds) {
        QueryGoodsParams params = new QueryGoodsParams();
        // With no ids this is an empty list, which queryGoods rejects with ERROR_NO_PRODUCT_ID.
        params.productIds = Arrays.asList(productIds);
        return params;
    }

    /**
     * Both fields stay null until a callback runs, and a later callback overwrites them.
     */
    private static class Answer<T> implements IPayCallback<T> {
        T result;
        GSDKError error;

        @Override
        public void onSuccess(T result) {
            this.result = result;
        }

        @Override
        public void onFailed(GSDKError error) {
            this.error = error;
        }
    }
}
