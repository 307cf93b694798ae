/*
 * Action that starts the owning book menu's refresh directly, with no check of the cache.
 */
package com.selsaria.book.noverls.utils;

class DownloadRetryCallback implements ActionCallback {
    final BookMenuPopup owner;

    DownloadRetryCallback(BookMenuPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
        this.owner.refresh();
    }
}
