package com.melneza.bookcatch;

import android.content.Context;

import com.melneza.bookcatch.callback.ProgressCallback;
import com.melneza.bookcatch.vo.BookCatalog;
import com.melneza.bookcatch.vo.BookChapter;
import com.melneza.bookcatch.vo.BookDesc;

final class BookCatcher$5
implements Runnable {
    final BookCatalog val$catalog;
    final Context val$context;
    final BookDesc val$desc;
    final String val$chapterPath;
    final int[] val$completeSize;
    final int val$existOfflineSize;
    final ProgressCallback val$callback;
    final int[] val$base;
    final Exception[] val$exceptions;

    BookCatcher$5(BookCatalog bookCatalog, Context context, BookDesc bookDesc, String string, int[] nArray, int n, ProgressCallback progressCallback, int[] nArray2, Exception[] exceptionArray) {
        this.val$catalog = bookCatalog;
        this.val$context = context;
        this.val$desc = bookDesc;
        this.val$chapterPath = string;
        this.val$completeSize = nArray;
        this.val$existOfflineSize = n;
        this.val$callback = progressCallback;
        this.val$base = nArray2;
        this.val$exceptions = exceptionArray;
    }

    /**
     * completeSize[0] is a counter shared through a one-element array. base holds the progress
     * offset, the total passed to the callback, and the count that marks completion.
     */
    public void run() {
        BookChapter bookChapter = null;
        try {
            bookChapter = BookCatcher.catchChapterWithRetry(this.val$catalog, 10, this.val$context);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        // If the chapter fetch threw, bookChapter is still null here and is passed on as null.
        try {
            BookCatcher.createOfflineCatalog(this.val$desc, this.val$context, this.val$catalog, bookChapter, this.val$chapterPath);
            BookCatcher.createOfflineChapter(this.val$context, bookChapter, this.val$catalog, this.val$chapterPath);
            // Fires when the counter is 1 before this increment, recording existOfflineSize + 1.
            if (this.val$completeSize[0] - 1 == 0) {
                BookCatcher.updateOfflineSize(this.val$desc, this.val$context, this.val$existOfflineSize + this.val$completeSize[0]);
            }
            int n = ++this.val$completeSize[0];
            if (this.val$callback != null) {
                // Percent uses integer division: n=3 with base[2]=12 gives 25. A base[2] of 0
                // throws ArithmeticException, which is caught below.
                this.val$callback.progress(this.val$base[0] + n, this.val$base[1], n * 100 / this.val$base[2]);
            }
            if (n >= this.val$base[2]) {
                BookCatcher.updateOfflineSize(this.val$desc, this.val$context, this.val$existOfflineSize + n);
                if (this.val$callback != null) {
                    this.val$callback.complete(n);
                }
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
            // Only one slot exists, so a later failure overwrites an earlier one.
            this.val$exceptions[0] = exception;
        }
    }
}
