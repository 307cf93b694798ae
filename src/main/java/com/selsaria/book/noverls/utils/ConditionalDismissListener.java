/*
 * Dialog button listener that closes the dialog only if the constructor flag says so, then runs
 * the callback if there is one.
 */
package com.selsaria.book.noverls.utils;

import android.app.Dialog;
import android.view.View;

class ConditionalDismissListener implements View.OnClickListener {
    private final boolean dismissOnClick;
    private final Dialog dialog;
    private final ActionCallback callback;

    ConditionalDismissListener(boolean dismissOnClick, Dialog dialog, ActionCallback callback) {
        this.dismissOnClick = dismissOnClick;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // When the flag is false the dialog stays open, and the callback runs while it is still
        // showing.
        if (this.dismissOnClick) {
            this.dialog.dismiss();
        }
        if (this.callback != null) {
            this.callback.onAction();
        }
    }
}
