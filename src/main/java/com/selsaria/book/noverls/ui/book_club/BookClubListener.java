/*
 * Told when a club load ends, with whether it succeeded and an error message.
 */
package com.selsaria.book.noverls.ui.book_club;

public interface BookClubListener {

    void onBookClubLoaded(boolean succeeded, String error);
}
