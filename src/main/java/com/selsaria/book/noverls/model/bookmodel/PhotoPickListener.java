package com.selsaria.book.noverls.model.bookmodel;

/**
 * The picked avatar was uploaded (or not).
 */
public interface PhotoPickListener {
    void onAvatarUploaded(boolean success, String msg);
}
