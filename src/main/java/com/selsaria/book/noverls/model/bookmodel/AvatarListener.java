package com.selsaria.book.noverls.model.bookmodel;

/**
 * An AvatarLoader finished loading its image.
 */
public interface AvatarListener {
    void onAvatarLoaded(boolean success, String msg);
}
