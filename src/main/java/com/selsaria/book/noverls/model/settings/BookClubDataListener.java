package com.selsaria.book.noverls.model.settings;

public interface BookClubDataListener {

    void onBookClubDataLoaded(boolean succeeded, String error);
}
