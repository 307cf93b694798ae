/*
 * Click listener that closes the book menu popup and, in view mode 1 when a reader exists, redraws
 * the reader's page view.
 */
package com.selsaria.book.noverls.utils;

import android.view.View;

class ClickDismissListener implements View.OnClickListener {
    final BookMenuPopup owner;

    ClickDismissListener(BookMenuPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.popup.dismiss();
        if (this.owner.viewMode == 1 && this.owner.reader != null) {
            this.owner.reader.getPageView().redraw();
        }
    }
}
