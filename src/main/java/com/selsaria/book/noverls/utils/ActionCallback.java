/*
 * Callback with no arguments and no result, which the dialog click listeners run after a button is
 * pressed.
 */
package com.selsaria.book.noverls.utils;

public interface ActionCallback {
    void onAction();
}
