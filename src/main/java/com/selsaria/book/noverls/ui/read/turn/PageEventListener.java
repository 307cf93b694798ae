package com.selsaria.book.noverls.ui.read.turn;

/**
 * Hears a page turn begin.
 */
public interface PageEventListener {
    void onTurnStart();
}
