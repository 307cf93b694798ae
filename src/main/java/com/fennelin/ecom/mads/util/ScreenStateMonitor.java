/*
 * Registers a LockScreenReceiver, built around the given listener, for screen-on and screen-off
 * broadcasts on the supplied Context, and removes it again. register and unregister may each be
 * called more than once.
 */
package com.fennelin.ecom.mads.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fennelin.ecom.mads.LockScreenReceiver;
import com.fennelin.ecom.mads.ScreenStateListener;

/**
 * 用于封装"关锁屏"监听后台服务的启动和停止 启动和停止后台监听服务
 */
public class ScreenStateMonitor {
    private Context context;
    private LockScreenReceiver receiver;
    /**
     * Guards both directions: a second register does not add the receiver twice, and unregister
     * acts only after a register, since Android throws when unregistering a receiver it does not
     * hold.
     */
    private boolean registered;

    public ScreenStateMonitor(Context context, ScreenStateListener screenStateListener) {
        this.context = context;
        receiver = new LockScreenReceiver(screenStateListener);
    }

    /**
     * 启动后台监听服务
     */
    public void register() {
        if (!registered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(receiver, intentFilter);
            registered = true;
        }
    }

    /**
     * 关闭后台监听服务
     */
    public void unregister() {
        if (receiver != null && registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
