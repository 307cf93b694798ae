package com.melneza.bookcatch;

import android.content.Context;

import com.melneza.bookcatch.vo.BookCatalog;
import com.melneza.bookcatch.vo.BookChapter;
import com.melneza.bookcatch.vo.BookMark;
import com.melneza.sqlite.Predicate;

final class BookCatcher$4
implements Runnable {
    final String val$id;
    final Context val$context;

    BookCatcher$4(String string, Context context) {
        this.val$id = string;
        this.val$context = context;
    }

    public void run() {
        // access$300 runs first with the id. The chapters, catalog entries and bookmarks keyed by
        // that bookId are then removed.
        BookCatcher.access$300(this.val$id);
        BookCatcher.template(this.val$context).delete(BookChapter.class, Predicate.where("bookId").eq(this.val$id));
        BookCatcher.template(this.val$context).delete(BookCatalog.class, Predicate.where("bookId").eq(this.val$id));
        BookCatcher.template(this.val$context).delete(BookMark.class, Predicate.where("bookId").eq(this.val$id));
    }
}
