package com.selsaria.book.noverls.model.bookmodel;

/**
 * The answer to AccountManager.modifyNickname.
 */
public interface NicknameModifyListener {
    void onModifyFinished(boolean success, String msg);
}
