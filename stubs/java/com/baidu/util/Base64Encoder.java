package com.baidu.util;

import java.util.Base64;

/**
 * Stand-in for Baidu's Base64 encoder: standard Base64 through the JDK.
 */
public class Base64Encoder {

    public static byte[] encode(byte[] data) {
        return Base64.getEncoder().encode(data);
    }
}
