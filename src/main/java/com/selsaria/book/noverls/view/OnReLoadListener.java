/*
 * Called by EmptyPage's click handler when a tap asks for a reload.
 */
package com.selsaria.book.noverls.view;

public interface OnReLoadListener {
    void onReload();
}
