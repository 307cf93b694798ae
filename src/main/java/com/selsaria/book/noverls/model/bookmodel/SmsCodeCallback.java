package com.selsaria.book.noverls.model.bookmodel;

/**
 * The SMS code for registering was sent: codeHash is StringUtil.encode(code + phone), checked on the phone.
 */
public interface SmsCodeCallback {
    void onSendCodeResult(boolean success, String msg, String codeHash);
}
