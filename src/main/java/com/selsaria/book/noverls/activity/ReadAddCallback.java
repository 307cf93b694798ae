/*
 * Action that adds ReadActivity's current book to the shelf through its reader and read
 * controller, with ReadAddResultCallback handling the outcome.
 */
package com.selsaria.book.noverls.activity;

import com.selsaria.book.noverls.utils.ActionCallback;

class ReadAddCallback implements ActionCallback {
    final ReadActivity activity;

    ReadAddCallback(ReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.reader.addToShelf(activity.readController,
                activity.book, new ReadAddResultCallback(this));
    }
}
