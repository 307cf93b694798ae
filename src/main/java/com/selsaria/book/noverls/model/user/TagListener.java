/*
 * Callback for a tag save: whether it succeeded, and a message.
 */
package com.selsaria.book.noverls.model.user;

public interface TagListener {

    void onSaveResult(boolean isSucc, String msg);
}
