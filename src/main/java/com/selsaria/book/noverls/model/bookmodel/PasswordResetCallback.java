package com.selsaria.book.noverls.model.bookmodel;

/**
 * The answer to AccountApi.resetPassword.
 */
public interface PasswordResetCallback {
    void onResetResult(boolean success, String msg);
}
