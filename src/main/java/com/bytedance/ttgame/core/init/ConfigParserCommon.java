package com.bytedance.ttgame.core.init;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Reads the SDK config from the game's assets file {@code gsdk_config.json}: one JSON object. A
 * missing file gives a config with default values. The keys, all optional:
 * <pre>
 *   app_id                        String   SdkConfig.appId
 *   channel                       String   SdkConfig.channel
 *   channel_op                    String   SdkConfig.channelOp
 *   login_channel_op              String   SdkConfig.loginChannelOp
 *   pay_channel_op                String   SdkConfig.payChannelOp
 *   screen_orientation            String   SdkConfig.screenOrientation ("sensorPortrait", "sensorLandscape")
 *   is_debug                      boolean  SdkConfig.mIsDebug
 *   is_boe                        boolean  SdkConfig.mIsBoe
 *   is_sandbox                    boolean  SdkConfig.mIsSandBox
 *   is_need_privacy_protection    boolean  SdkConfig.isNeedPrivacyProtection
 *   is_private                    boolean  SdkConfig.isPrivate
 *   device_register_optimization  boolean  SdkConfig.deviceRegisterOptimization
 *   gsdk_init_optimization        boolean  SdkConfig.gsdkInitOptimization
 *   open_launch_trace             boolean  SdkConfig.openLaunchTrace
 *   main_activity_name            String   SdkConfig.mainActivityName (fully qualified class name)
 *   launch_activity_name          String   SdkConfig.launchActivityName (fully qualified class name)
 *   has_splash                    boolean  SdkConfig.hasSplash
 *   splash_interval               long     SdkConfig.splashInterval
 *   update_version_code           String   SdkConfig.updateVersionCode
 *   channel_config                object   Config.channelConfig
 * </pre>
 * Booleans and numbers may also be given as strings ("true", "3000"). SdkConfig.rawConfig is the
 * whole object, so other keys (for example "skin") are read from it directly.
 */
public class ConfigParserCommon {
    private static final String CONFIG_FILE = "gsdk_config.json";

    public static class Config {
        public SdkConfig sdkConfig;
        public JSONObject channelConfig;
    }

    public Config parseConfig(Context context) {
        JSONObject raw = new JSONObject();
        String text = readAsset(context, CONFIG_FILE);
        if (text != null) {
            try {
                raw = new JSONObject(text);
            } catch (JSONException e) {
                throw new IllegalStateException("assets/" + CONFIG_FILE + " is not a JSON object", e);
            }
        }
        Config config = new Config();
        config.sdkConfig = new SdkConfig();
        apply(raw, config);
        return config;
    }

    /** Puts the map entries over the config's raw values (same keys as the file) and re-reads the fields. */
    public void updateSDKConfig(Config config, Map<String, Object> sdkConfigMap) {
        JSONObject raw = config.sdkConfig.rawConfig;
        if (raw == null) {
            raw = new JSONObject();
        }
        for (Map.Entry<String, Object> entry : sdkConfigMap.entrySet()) {
            try {
                raw.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
            } catch (JSONException e) {
                throw new IllegalArgumentException("bad SDK config value for " + entry.getKey(), e);
            }
        }
        apply(raw, config);
    }

    private static void apply(JSONObject raw, Config config) {
        SdkConfig sdk = config.sdkConfig;
        sdk.rawConfig = raw;
        sdk.appId = optString(raw, "app_id");
        sdk.channel = optString(raw, "channel");
        sdk.channelOp = optString(raw, "channel_op");
        sdk.loginChannelOp = optString(raw, "login_channel_op");
        sdk.payChannelOp = optString(raw, "pay_channel_op");
        sdk.screenOrientation = optString(raw, "screen_orientation");
        sdk.mIsDebug = raw.optBoolean("is_debug", false);
        sdk.mIsBoe = raw.optBoolean("is_boe", false);
        sdk.mIsSandBox = raw.optBoolean("is_sandbox", false);
        sdk.isNeedPrivacyProtection = raw.optBoolean("is_need_privacy_protection", false);
        sdk.isPrivate = raw.optBoolean("is_private", false);
        sdk.deviceRegisterOptimization = raw.optBoolean("device_register_optimization", false);
        sdk.gsdkInitOptimization = raw.optBoolean("gsdk_init_optimization", false);
        sdk.openLaunchTrace = raw.optBoolean("open_launch_trace", false);
        sdk.mainActivityName = optString(raw, "main_activity_name");
        sdk.launchActivityName = optString(raw, "launch_activity_name");
        sdk.hasSplash = raw.optBoolean("has_splash", false);
        sdk.splashInterval = raw.optLong("splash_interval", 0L);
        sdk.updateVersionCode = optString(raw, "update_version_code");
        config.channelConfig = raw.optJSONObject("channel_config");
    }

    /** The value as a string, or null when the key is absent or JSON null. */
    private static String optString(JSONObject raw, String key) {
        return raw.isNull(key) ? null : raw.optString(key);
    }

    /** The asset's text, or null when the game has no such asset. */
    private static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read assets/" + CONFIG_FILE, e);
        }
    }
}
