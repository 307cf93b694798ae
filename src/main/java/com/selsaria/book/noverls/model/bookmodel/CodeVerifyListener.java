package com.selsaria.book.noverls.model.bookmodel;

/**
 * The account's phone was bound to the new number with its code.
 */
public interface CodeVerifyListener {
    void onVerified(boolean success, String msg);
}
