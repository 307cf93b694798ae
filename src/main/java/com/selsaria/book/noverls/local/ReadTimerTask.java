/*
 * Runs on the Timer's background thread and only posts message 1001 to the menu's handler. The
 * page turn itself then happens on the handler's thread.
 */
package com.selsaria.book.noverls.local;

import android.os.Message;

import java.util.TimerTask;

/**
 * 定时发送翻页消息
 */
class ReadTimerTask extends TimerTask {
    final LocalReadMenu menu;
    
    ReadTimerTask(LocalReadMenu localreadmenu)
    {
        super();
    	menu = localreadmenu;
    }

    public void run()
    {
        Message message = new Message();
        message.what = 1001;
        menu.handler.sendMessage(message);
    }
}
