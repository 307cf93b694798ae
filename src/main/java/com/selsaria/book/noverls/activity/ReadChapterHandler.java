/*
 * Handler that, on any message, opens chapter catalogIndex of the current book at page pageIndex
 * through the read controller.
 */
package com.selsaria.book.noverls.activity;

import android.os.Handler;
import android.os.Message;

class ReadChapterHandler extends Handler {
    final ReadActivity activity;

    private final int catalogIndex;
    private final int pageIndex;

    ReadChapterHandler(ReadActivity activity, int catalogIndex, int pageIndex) {
        this.activity = activity;
        this.catalogIndex = catalogIndex;
        this.pageIndex = pageIndex;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);

        // The chapter is looked up only when the message is handled, so the book's catalogs must
        // contain catalogIndex by then; otherwise List.get throws IndexOutOfBoundsException.
        activity.readController.setCatalogAtOffset(activity.book.getCatalogs().get(this.catalogIndex), this.pageIndex);
    }

}
