package com.melneza.bookcatch;

import android.content.Context;

import com.melneza.bookcatch.fennelin.vo.FennelinBookDesc;
import com.melneza.sqlite.Predicate;

import java.util.Iterator;
import java.util.List;

final class BookCatcher$2
implements Runnable {
    final Context val$context;

    BookCatcher$2(Context context) {
        this.val$context = context;
    }

    public void run() {
        // Deletes every FennelinBookDesc with isStore 0, one at a time. An exception from one
        // deleteBook stops the remaining deletions.
        List list = BookCatcher.template(this.val$context).findList(Predicate.where("isStore").eq(0), FennelinBookDesc.class);
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            FennelinBookDesc fennelinBookDesc = (FennelinBookDesc)iterator.next();
            BookCatcher.deleteBook(fennelinBookDesc, this.val$context);
        }
    }
}
