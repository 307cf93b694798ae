package com.selsaria.book.noverls.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.cydevex.net.NetworkUtil;
import cn.cydevex.util.Logger;

import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.bookmodel.AccountManager;
import com.selsaria.book.noverls.model.download.BookshelfSettings;
import com.selsaria.book.noverls.service.BookUpdateService;

/**
 * Reacts to connectivity broadcasts. Work runs only on the change from disconnected to connected,
 * so repeated "connected" broadcasts do nothing.
 */
public class NetworkReceiver extends BroadcastReceiver {

    // last known connection state, so only a change to "connected" triggers work
    private static boolean networkConnected = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("enter");
        if(!NetworkUtil.isConnected(context)) {
            Logger.warn("network not connected");
            // Cleared so that the next connected broadcast counts as a change.
            networkConnected = false;
        } else {
            if(networkConnected) {
                Logger.warn("network state not change");
            } else {
                networkConnected = true;
                BookshelfSettings book_model = Reader.getInstance().getBookModel();
                // An empty bookshelf, or auto-update turned off in the settings, skips the update
                // service. The update flag is still cleared and the account manager is still notified.
                if(book_model.getBookCount() != 0 && book_model.isAutoUpdateEnabled()) {
                    BookUpdateService.startUpdate();
                }
                book_model.setUpdateFlag(false);
                AccountManager.getInstance().onNetworkConnected();
            }
        }
    }

}
