/*
 * Receives message 1001, which ReadTimerTask posts from its timer thread. It turns the reading
 * board one page forward on the thread whose Looper this handler was created on.
 */
package com.selsaria.book.noverls.local;

import android.os.Handler;
import android.os.Message;

class MenuHandler extends Handler {
    final LocalReadMenu menu;

    MenuHandler(LocalReadMenu localreadmenu)
    {
        super();
    	this.menu = localreadmenu;
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        case 1001: 
            menu.activity.getReadingBoard().nextPage();
            break;
        }
    }
}
