package com.selsaria.book.noverls.model.bookmodel;

/**
 * The answer to AccountApi.register; on success the new user is signed in.
 */
public interface RegisterCallback {
    void onRegisterResult(boolean success, String msg);
}
