package com.baidu.ops.appunion.sdk.download;

import android.content.Context;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

/**
 * Stand-in for Baidu AppUnion's signature helper: the MD5 (hex) of the package's first signing
 * certificate, or "" when it can't be read.
 */
public class SignatureUtils {

    public static String getSignature(Context context, String packageName) {
        try {
            byte[] cert = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(cert))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
