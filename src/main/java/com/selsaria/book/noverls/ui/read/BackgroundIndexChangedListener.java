package com.selsaria.book.noverls.ui.read;

/**
 * Hears the background swatch chosen in ViewReadBackgroundSet (0..7).
 */
public interface BackgroundIndexChangedListener {
    void onBackgroundIndexChanged(int index);
}
