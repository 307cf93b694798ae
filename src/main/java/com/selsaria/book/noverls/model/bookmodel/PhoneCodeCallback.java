package com.selsaria.book.noverls.model.bookmodel;

/**
 * The SMS code for finding the password was sent: codeHash is StringUtil.encode(code + phone).
 */
public interface PhoneCodeCallback {
    void onCodeResult(boolean success, String msg, String codeHash);
}
