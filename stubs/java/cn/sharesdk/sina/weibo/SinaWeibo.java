package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's Sina Weibo platform.
 */
public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public String getName() {
        return NAME;
    }
}
