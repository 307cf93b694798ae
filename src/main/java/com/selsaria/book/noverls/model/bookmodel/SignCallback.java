package com.selsaria.book.noverls.model.bookmodel;

/**
 * The answer to AccountManager.updateSignature.
 */
public interface SignCallback {
    void onSaveResult(boolean success, String msg);
}
