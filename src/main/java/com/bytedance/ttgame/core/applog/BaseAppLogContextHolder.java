package com.bytedance.ttgame.core.applog;

import android.text.TextUtils;

import com.ss.android.common.applog.NetUtil;
import com.ss.android.deviceregister.DeviceRegisterManager;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Gives the network layer access to the event-log client.
 */
public class BaseAppLogContextHolder {
    private static final BaseAppLogContextHolder INSTANCE = new BaseAppLogContextHolder();

    private final TeaAgentContext teaAgent = new TeaAgentContext();

    private BaseAppLogContextHolder() {
    }

    public static BaseAppLogContextHolder getInstance() {
        return INSTANCE;
    }

    public TeaAgentContext fetchTeaAgent() {
        return teaAgent;
    }

    /**
     * What the network layer needs of the event-log client: its common request parameters and a
     * short wait for the device id.
     */
    public static class TeaAgentContext {
        /** Longest time tryWaitDeviceInit blocks. */
        public static final long DEVICE_INIT_WAIT_MS = 3000L;

        /** Adds device id, install id, app id, channel and device facts (those known so far) to params. */
        public void putCommonParams(Map<String, String> params, boolean isApi) {
            NetUtil.putCommonParams(params, isApi);
        }

        /**
         * Blocks until device registration has an answer (an id or a refusal), at most
         * DEVICE_INIT_WAIT_MS. Returns at once when the device id is already there.
         */
        public void tryWaitDeviceInit() {
            if (!TextUtils.isEmpty(DeviceRegisterManager.getDeviceId())) {
                return;
            }
            final CountDownLatch latch = new CountDownLatch(1);
            DeviceRegisterManager.OnDeviceRegisterListener listener = new DeviceRegisterManager.OnDeviceRegisterListener() {
                @Override
                public void onDeviceRegistered(String deviceId, String installId) {
                    latch.countDown();
                }

                @Override
                public void onDeviceRegisterFailed(int code, String message) {
                    latch.countDown();
                }
            };
            DeviceRegisterManager.addOnDeviceRegisterListener(listener);
            try {
                latch.await(DEVICE_INIT_WAIT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                DeviceRegisterManager.removeOnDeviceRegisterListener(listener);
            }
        }
    }
}
