/*
 * Negative-button handler for the colour picker dialog; onClick is empty, so cancelling leaves the
 * preview and CustomThemeActivity's colours unchanged.
 */
package com.selsaria.book.noverls.activity;

import android.content.DialogInterface;

class ColorPickCancelListener implements DialogInterface.OnClickListener {
    final CustomThemeActivity activity;

    ColorPickCancelListener(CustomThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
