/*
 * Registers with BookSync using the given auth channel and token, and runs a sync only if
 * registration succeeds, recording its count in the ServiceLocator singleton. Every path ends with
 * one what 5 message to the reader's handler. obj is true after both register and sync complete,
 * and false when register returns false or either call throws BadNetworkException.
 */
package com.selsaria.book.noverls.read;

import android.os.Message;

import com.melneza.bookcatch.BookSync;
import com.melneza.common.exception.BadNetworkException;
import com.selsaria.book.noverls.application.ServiceLocator;

class RegisterAndSyncTask implements Runnable {

    final AdCommandRequest reader;
    private final String token;
    private final BookSync.AuthChannel authChannel;

    RegisterAndSyncTask(AdCommandRequest reader, BookSync.AuthChannel authChannel, String token) {
        this.reader = reader;
        this.authChannel = authChannel;
        this.token = token;
    }

    @Override
    public void run() {
        Message msg;
        try {
            if (BookSync.register(authChannel, token)) {
                int count = BookSync.sync();
                // Here onSyncCompleted runs before setSyncResult, the reverse of the order in
                // SyncTask and SyncAndLogoutTask.
                ServiceLocator.getInstance().onSyncCompleted();
                ServiceLocator.getInstance().setSyncResult( count);
                msg = Message.obtain();
                msg.what = 5;
                msg.obj = true;
                reader.handler.sendMessage(msg);
            } else {
                msg = Message.obtain();
                msg.what = 5;
                msg.obj = false;
                reader.handler.sendMessage(msg);
            }
        } catch (BadNetworkException e) {
            e.printStackTrace();
            msg = Message.obtain();
            msg.what = 5;
            msg.obj = false;
            reader.handler.sendMessage(msg);
        }
    }
}
