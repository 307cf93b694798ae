package com.selsaria.book.noverls.model.settings;

public interface ChapterListListener {

    void onChaptersLoaded(boolean succeeded, String error);
}
