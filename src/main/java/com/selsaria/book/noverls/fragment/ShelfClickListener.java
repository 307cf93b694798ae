/*
 * Forwards every click to the fragment's clickHandler. The handler is read at click time, so it
 * may be replaced after this listener is attached.
 */
package com.selsaria.book.noverls.fragment;

import android.view.View;

final class ShelfClickListener implements View.OnClickListener {
    final BookShelfFragment fragment;

    ShelfClickListener(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.clickHandler.onClicked(v);
    }
}
