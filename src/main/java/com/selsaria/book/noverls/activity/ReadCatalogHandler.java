/*
 * Handler that moves ReadActivity's read controller to one fixed catalog, and posting a message to
 * it defers that jump to the handler's looper.
 */
package com.selsaria.book.noverls.activity;

import android.os.Handler;
import android.os.Message;

import com.melneza.bookcatch.vo.BookCatalog;

class ReadCatalogHandler extends Handler {
    final ReadActivity activity;

    private final BookCatalog catalog;

    ReadCatalogHandler(ReadActivity activity, BookCatalog catalog) {
        this.activity = activity;
        this.catalog = catalog;
    }

    @Override
    public void handleMessage(Message message) {
        // The message is not inspected, so any message, whatever its what or contents, triggers
        // the same jump.
        super.handleMessage(message);

        //跳转到指定章节
        activity.readController.setCatalog(this.catalog);
    }
}
