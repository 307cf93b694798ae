package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

/**
 * Stand-in for ShareSDK's entry point: the platforms by name.
 */
public class ShareSDK {

    public static Platform getPlatform(Context context, String name) {
        return QZone.NAME.equals(name) ? new QZone(context) : new SinaWeibo(context);
    }
}
