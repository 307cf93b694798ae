package com.selsaria.book.noverls.model.bookmodel;

/**
 * The answer to AccountManager.setSex.
 */
public interface UploadResultListener {
    void onSexUpdated(boolean success, String msg);
}
