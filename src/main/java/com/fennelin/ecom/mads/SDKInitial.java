package com.fennelin.ecom.mads;

import android.content.Context;

import com.fennelin.ecom.mads.util.ScanAppUtil;

/**
 * SDK初始化类
 *
 */
public class SDKInitial {

    private static String channelId;
	
	/**
	 * 获取渠道号
	 */
	public static String getChannelID(){
	    // Never returns null. It is empty until initialize is called with a channel ID, and a null
	    // passed there also reads back empty.
	    return channelId == null ? "" : channelId;
	}
	
	/**
	 * SDK初始化
	 * 
	 * @param context 应用的上下文
	 */
	public static void initialize(Context context){
        ScanAppUtil.UpLoadApp(context);
	}
	
	/**
     * SDK初始化
     * 
	 * @param context 应用的上下文
     * @param channelID 渠道号
     */
    public static void initialize(Context context, String channelID){
        ScanAppUtil.UpLoadApp(context);
        channelId = channelID;
    }
}
