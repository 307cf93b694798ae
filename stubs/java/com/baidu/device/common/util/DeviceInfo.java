package com.baidu.device.common.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Stand-in for Baidu's device info helper: the phone's IMEI, or "" when it can't be read (no
 * telephony, or no permission).
 */
public class DeviceInfo {

    public static String getImei(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
