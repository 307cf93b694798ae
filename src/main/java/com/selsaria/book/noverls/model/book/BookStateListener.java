package com.selsaria.book.noverls.model.book;

/**
 * Hears the reading position of the open book move: a new chapter title, the progress (0..9999)
 * and whether the chapter is read by page turns.
 */
public interface BookStateListener {
    void refreshStatusText();

    void onProgressChanged(int progress);

    void onPageTurnModeChanged(boolean scrollMode);
}
