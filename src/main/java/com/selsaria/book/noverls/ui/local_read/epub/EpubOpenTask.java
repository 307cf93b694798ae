package com.selsaria.book.noverls.ui.local_read.epub;

/**
 * Reads an EPUB's package off the main thread, then hands the chapters to the book on the main
 * thread.
 */
class EpubOpenTask implements Runnable {

    final EpubBook book;
    private boolean read;

    EpubOpenTask(EpubBook book) {
        this.book = book;
    }

    @Override
    public void run() {
        if (!read) {
            read = true;
            book.readPackage();
            book.handler.post(this);
        } else {
            book.onPackageRead();
        }
    }
}
