package com.selsaria.book.noverls.ui.read;

/**
 * Hears a button of ViewReadAlertDlg: true for the positive one.
 */
public interface AlertButtonClickListener {
    void onAlertButtonClick(ViewReadAlertDlg dialog, boolean yes);
}
