/*
 * Activates adverts through BookSync and reports the outcome to the reader's handler. The message
 * has what 5 and a Boolean obj: true once activeAdv returns, false when it throws
 * BadNetworkException.
 */
package com.selsaria.book.noverls.read;

import android.os.Message;

import com.melneza.bookcatch.BookSync;
import com.melneza.common.exception.BadNetworkException;

class ActivateAdvTask implements Runnable {

    final AdCommandRequest reader;

    ActivateAdvTask(AdCommandRequest reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        try {
            if (false) {
                throw (BadNetworkException) null;
            }
            BookSync.activeAdv();
            // Message.obtain takes a Message from the shared pool rather than allocating a new one
            // each time.
            Message msg = Message.obtain();
            msg.what = 5;
            msg.obj = true;
            reader.handler.sendMessage(msg);
        } catch (BadNetworkException e) {
            e.printStackTrace();
            Message msg = Message.obtain();
            msg.what = 5;
            msg.obj = false;
            reader.handler.sendMessage(msg);
        }
    }
}
