/*
 * Syncs with BookSync, stores the sync count and completion in ServiceLocator, then logs out and
 * sends a what 5 message with obj true to the reader's handler.
 */
package com.selsaria.book.noverls.read;

import android.os.Message;

import com.melneza.bookcatch.BookSync;
import com.melneza.common.exception.BadNetworkException;
import com.selsaria.book.noverls.application.ServiceLocator;

class SyncAndLogoutTask implements Runnable {

    final AdCommandRequest reader;

    SyncAndLogoutTask(AdCommandRequest reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        Message msg;
        try {
            int count = BookSync.sync();
            ServiceLocator.getInstance().setSyncResult(count);
            ServiceLocator.getInstance().onSyncCompleted();
            // Logout is reached only after a successful sync; if sync throws BadNetworkException,
            // logout is skipped and obj false is sent.
            BookSync.logout();
            msg = Message.obtain();
            msg.what = 5;
            msg.obj = true;
            reader.handler.sendMessage(msg);
        } catch (BadNetworkException e) {
            e.printStackTrace();
            msg = Message.obtain();
            msg.what = 5;
            msg.obj = false;
            reader.handler.sendMessage(msg);
        }
    }
}
