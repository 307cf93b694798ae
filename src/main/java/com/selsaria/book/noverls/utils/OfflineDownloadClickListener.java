/*
 * Download menu item. It closes the popup and, if the book has offline content (flag 1), runs the
 * cache check with mode 0; otherwise it downloads at once.
 */
package com.selsaria.book.noverls.utils;

import android.view.View;

class OfflineDownloadClickListener implements View.OnClickListener {
    final BookMenuPopup owner;

    OfflineDownloadClickListener(BookMenuPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.popup.dismiss();
        if (this.owner.book.getHasOffline() == 1) {
            this.owner.checkCache(0);
        } else {
            this.owner.download();
        }
    }
}
