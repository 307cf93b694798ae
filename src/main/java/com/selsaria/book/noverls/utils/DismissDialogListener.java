/*
 * Works like DismissDialogActionListener: it closes the dialog on click, then calls the callback
 * when the callback is not null.
 */
package com.selsaria.book.noverls.utils;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    private final Dialog dialog;
    private final ActionCallback callback;

    DismissDialogListener(Dialog dialog, ActionCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        if (this.callback != null) {
            this.callback.onAction();
        }
    }
}
