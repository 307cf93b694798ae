package com.selsaria.book.noverls.model.bookmodel;

/**
 * The SMS code for binding a new phone was sent: codeHash is StringUtil.encode(code + phone).
 */
public interface CodeSentListener {
    void onCodeSent(boolean success, String msg, String codeHash);
}
