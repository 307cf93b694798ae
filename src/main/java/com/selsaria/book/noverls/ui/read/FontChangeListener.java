package com.selsaria.book.noverls.ui.read;

/**
 * Hears the font size chosen in ViewFontSet.
 */
public interface FontChangeListener {
    void onFontSizeChange(int size);
}
