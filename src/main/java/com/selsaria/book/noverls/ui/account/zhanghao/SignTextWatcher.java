/*
 * Text watcher for the signature editor: after each edit it writes 30 minus the current length
 * into the screen's remaining-count view.
 */
package com.selsaria.book.noverls.ui.account.zhanghao;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many of the signature's 30 characters are left as the user types.
 */
class SignTextWatcher implements TextWatcher {

    private final ActivityModityPersonalSign activity;

    SignTextWatcher(ActivityModityPersonalSign activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The value is not clamped, so a 32-character text shows -2. Adding "" turns the int into
        // a string, so setText shows the number rather than looking it up as a resource id.
        activity.remainCountView.setText(30 - s.length() + "");
    }
}
