package com.selsaria.book.noverls.model.settings;

public interface BookClubListListener {

    /**
     * The club list was loaded again (or failed to: then it is unchanged).
     */
    void onBookClubListChanged();
}
