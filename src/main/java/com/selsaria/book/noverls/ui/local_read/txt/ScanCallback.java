package com.selsaria.book.noverls.ui.local_read.txt;

/**
 * Hears the chapter scan of a local TXT: the chapters found so far, the book's new state (3
 * scanned, 4 no chapters) and a change of the catalog's rows.
 */
public interface ScanCallback {
    void onScanProgress(int chapterCount);

    void onScanStateChanged(int state);

    void onDataChanged();
}
