package com.selsaria.book.noverls.model.bookmodel;

/**
 * The answer to AccountManager.modifyPassword.
 */
public interface PasswordModifyListener {
    void onModifyFinished(boolean success, String msg);
}
