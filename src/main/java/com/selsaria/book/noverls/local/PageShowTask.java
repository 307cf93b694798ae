package com.selsaria.book.noverls.local;

/**
 * On the main thread, once the file is read: the board shows its page, then its handler hears 0.
 */
class PageShowTask implements Runnable {
    final LocalReadingBoard board;
    final BookLoader loader;

    PageShowTask(LocalReadingBoard board, BookLoader loader) {
        this.board = board;
        this.loader = loader;
    }

    @Override
    public void run() {
        board.loaded(loader);
        board.handler.sendEmptyMessage(0);
    }
}
