package com.selsaria.book.noverls.model.bookmodel;

/**
 * The answer to AccountApi.login; msg is the server's reason on failure.
 */
public interface LoginCallback {
    void onLoginResult(boolean success, String msg);
}
