package com.selsaria.book.noverls.model.bookmodel;

/**
 * The message counts of MessageListModel were asked again (changed: they differ from before).
 */
public interface AvatarLoadListener {
    void onMessageUpdated(boolean changed, String msg);
}
