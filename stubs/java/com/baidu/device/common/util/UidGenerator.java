package com.baidu.device.common.util;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * Stand-in for Baidu's device uid generator: a name-based UUID of the IMEI and ANDROID_ID, the same
 * on each call on one device.
 */
public class UidGenerator {

    public static String generate(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes((DeviceInfo.getImei(context) + "|" + androidId).getBytes()).toString();
    }
}
