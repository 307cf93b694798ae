/*
 * Gathers SDK, device and app parameters into a map and turns them into the ad server GET URL. The
 * constructor fills the map once, in this order: fixed values, a random session id, readings from
 * SDKUtils, and then the entries from AdTargeting, which replace any keys of the same name.
 * addSetting and addSettings add or overwrite entries after that. getRequestUrl then joins the
 * base URL, the version, each entry URL-encoded as &key=value, and a timestamp.
 */
package com.fennelin.ecom.mads;

import com.fennelin.ecom.mads.util.CrashReporter;
import com.fennelin.ecom.mads.util.SDKUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 广告服务器设置类
 */
public class AdServerSettings {

    private final Map<String, String> settings;

    public AdServerSettings() {
        settings = new HashMap<String, String>();
        settings.put("ver", "2.3.3");
        settings.put("sdk", "essdk");
        // A new random UUID for each instance, so every settings object has its own sid.
        settings.put("sid", UUID.randomUUID().toString());
        settings.put("mid", SDKUtils.getDeviceId());
        settings.put("u_ds", Float.toString(SDKUtils.getDensity()));
        settings.put("u_w", Integer.toString(SDKUtils.getScreenWidth()));
        settings.put("u_h", Integer.toString(SDKUtils.getScreenHeight()));
        settings.put("nett", Integer.toString(SDKUtils.getNetworkType()));
        settings.put("an", SDKUtils.getAppName());
        settings.put("av", SDKUtils.getAppVersion());
        settings.put("ct", "1");
        settings.put("sim", SDKUtils.getSimNum());
        settings.put("mac", SDKUtils.getMacAddr());
        settings.put("dl", SDKUtils.getBatteryLevel() + "");
        settings.put("cngo", SDKUtils.getNetProvider() + "");
        settings.put("ua", SDKUtils.getUserAgent());
        // Added last, so a targeting key replaces a device key of the same name.
        settings.putAll(AdTargeting.getTargetingMap());
    }

    /**
     * 获取基本URL
     *
     * @return 返回server基本url
     */
    private String getBaseUrl() {
        return "http://adm.adserver.example/ad";
    }

    /**
     * 获取SDK版本信息
     *
     * @return 返回SDK版本
     */
    private String getVersionParam() {
        return "?ver=2.3.3";
    }

    /**
     * 编码键值对
     *
     * @return 返回编码后的键值对
     */
    private String buildQueryString() {
        final StringBuilder builder = new StringBuilder();
        String value;
        // HashMap order is not fixed, so the order of parameters in the URL can change between
        // runs.
        for (Map.Entry<String, String> entry : settings.entrySet()) {
            value = entry.getValue();
            // A null value is sent as an empty parameter, for example "&sim=".
            if (value == null) {
                value = "";
            }
            try {
                value = URLEncoder.encode(value, "UTF-8");
                builder.append('&').append(entry.getKey()).append('=').append(value);
            } catch (Exception e) {
                // If encoding fails, the failure is reported and the raw value is appended, so the
                // key is still sent.
                CrashReporter.getInstance().reportThrowable(e);
                builder.append('&').append(entry.getKey()).append('=').append(value);
            }
        }
        return builder.toString();
    }

    /**
     * 添加键值对
     *
     * @param key 键
     * @param value 值
     */
    public void addSetting(String key, String value) {
        // Overwrites any existing key, including the values set by the constructor.
        settings.put(key, value);
    }

    /**
     * 添加键值对
     *
     * @param settings 键与值的集合
     */
    public void addSettings(Map<String, String> settings) {
        this.settings.putAll(settings);
    }

    /**
     * 获取广告服务器URL
     *
     * */
    public String getRequestUrl() {
        // The millisecond timestamp makes each URL different.
        return getBaseUrl() + getVersionParam() + buildQueryString() + "&t=" + System.currentTimeMillis();
    }

    public String getValue(String key){
       // Returns null for a key that was never set.
       return  settings != null ? settings.get(key) : null;
    }
}
