/*
 * Runs a BookSync sync, stores the returned count and a completion signal in the ServiceLocator
 * singleton, and posts a what 5 message to the reader's handler. obj is true on success, or false
 * if sync throws BadNetworkException.
 */
package com.selsaria.book.noverls.read;

import android.os.Message;

import com.melneza.bookcatch.BookSync;
import com.melneza.common.exception.BadNetworkException;
import com.selsaria.book.noverls.application.ServiceLocator;

class SyncTask implements Runnable {

    final AdCommandRequest reader;

    SyncTask(AdCommandRequest reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        Message msg;
        try {
            int count = BookSync.sync();
            ServiceLocator.getInstance().setSyncResult( count);
            ServiceLocator.getInstance().onSyncCompleted();
            msg = Message.obtain();
            msg.what = 5;
            msg.obj = true;
            reader.handler.sendMessage(msg);
        } catch (BadNetworkException e) {
            // On failure ServiceLocator is left untouched; only the false message reports it.
            e.printStackTrace();
            msg = Message.obtain();
            msg.what = 5;
            msg.obj = false;
            reader.handler.sendMessage(msg);
        }
    }
}
