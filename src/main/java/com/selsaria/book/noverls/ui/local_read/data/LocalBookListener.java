package com.selsaria.book.noverls.ui.local_read.data;

/**
 * Told when the local shelf's books change.
 */
public interface LocalBookListener {

    void onLocalDataChanged();
}
