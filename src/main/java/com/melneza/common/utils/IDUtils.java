/*
 * Returns random UUIDs as 32 hex characters, the 36-character form without its four dashes.
 */
package com.melneza.common.utils;

import java.util.UUID;

/**
 * ID工具
 */
public class IDUtils {

    /**
     * 32位无横线的UUID
     */
    public static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
