package com.selsaria.book.noverls.local;

import com.melneza.bookcatch.local.vo.LocalBookDesc;

/**
 * Reads a local book's file for its board; the board's handler hears 0 when it is read, 1 when it
 * cannot be.
 */
class BoardLoadTask implements Runnable {
    final LocalReadingBoard board;
    final LocalBookDesc book;

    BoardLoadTask(LocalReadingBoard board, LocalBookDesc book) {
        this.board = board;
        this.book = book;
    }

    @Override
    public void run() {
        try {
            board.handler.post(new PageShowTask(board, new BookLoader(book)));
        } catch (Exception e) {
            board.handler.sendEmptyMessage(1);
        }
    }
}
