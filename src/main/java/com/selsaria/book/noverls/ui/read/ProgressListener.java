package com.selsaria.book.noverls.ui.read;

/**
 * Hears the reading progress chosen in ViewProgressSet (0..9999).
 */
public interface ProgressListener {
    void onProgressChanged(int progress);
}
