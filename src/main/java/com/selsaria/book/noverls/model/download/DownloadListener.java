package com.selsaria.book.noverls.model.download;

/**
 * Told when the shelf's books or their marks change.
 */
public interface DownloadListener {

    void onDataChanged();
}
