/*
 * Picks one of four fixed browser user-agent strings at random, mixing mobile and desktop
 * browsers.
 */
package com.melneza.common.utils;

import java.util.Random;

/**
 * 随机浏览器UA
 */
public class UserAgentUtils {

    private static final String[] USER_AGENTS = {
            "Mozilla/5.0 (Linux; Android 4.4.2; Nexus 5 Build/KOT49H) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/34.0.1847.114 Mobile Safari/537.36",
            "Mozilla/5.0 (Linux; U; Android 4.1.2; zh-cn; GT-I9300 Build/JZO54K) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30",
            "Mozilla/5.0 (iPhone; CPU iPhone OS 7_1 like Mac OS X) AppleWebKit/537.51.2 (KHTML, like Gecko) Version/7.0 Mobile/11D167 Safari/9537.53",
            "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/35.0.1916.153 Safari/537.36" };

    /**
     * A single Random shared by all calls; java.util.Random may be used from several threads.
     */
    private static final Random RANDOM = new Random();

    public static String random() {
        // nextInt(length) gives 0 to 3, so each entry has the same chance.
        return USER_AGENTS[RANDOM.nextInt(USER_AGENTS.length)];
    }
}
