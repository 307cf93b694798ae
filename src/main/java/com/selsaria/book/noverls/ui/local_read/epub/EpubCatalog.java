package com.selsaria.book.noverls.ui.local_read.epub;

/**
 * The table of contents of a local EPUB: the titles of its chapters and the one being read.
 */
public class EpubCatalog {

    final EpubBook book;

    EpubCatalog(EpubBook book) {
        this.book = book;
    }

    public int getCount() {
        return book.getTitles().size();
    }

    public String getTitle(int index) {
        return book.getTitles().get(index);
    }

    public int getCurrentIndex() {
        return book.getCurrentChapter().getIndex();
    }
}
