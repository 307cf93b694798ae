/*
 * Action that only closes the book menu popup, through its owner's dismissPopup method.
 */
package com.selsaria.book.noverls.utils;

class DownloadCallback implements ActionCallback {
    final BookMenuPopup owner;

    DownloadCallback(BookMenuPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
        this.owner.dismissPopup();
    }
}
