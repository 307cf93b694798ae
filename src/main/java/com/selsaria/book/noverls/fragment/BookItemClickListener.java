/*
 * Click handler for a shelf entry that opens a book for reading: local books go to the local
 * reader, any other book goes to the read screen with a null third argument.
 */
package com.selsaria.book.noverls.fragment;

import android.view.View;

import com.melneza.bookcatch.local.vo.LocalBookDesc;
import com.melneza.bookcatch.vo.BookDesc;
import com.selsaria.book.noverls.activity.ReadActivity;
import com.melneza.bookcatch.BookLocal;
import com.selsaria.book.noverls.local.LocalReaderActivity;

import java.io.File;

class BookItemClickListener implements View.OnClickListener {
    final ShelfAdapter owner;
    private final BookDesc book;

    BookItemClickListener(ShelfAdapter owner, BookDesc desc) {
        this.owner = owner;
        this.book = desc;
    }

    @Override
    public void onClick(View v) {
        if (this.book.isLocalBook()) {
            LocalBookDesc localBook = (LocalBookDesc) this.book;
            // A local entry whose file no longer exists is removed from the local store instead of
            // opened, and the fragment's loading state is then reset.
            if (new File(localBook.getFilePath()).exists()) {
                LocalReaderActivity.start(this.owner.fragment.activity, localBook);
                return;
            }
            BookLocal.deleteBook(localBook);
            this.owner.fragment.setLoading(false);
            return;
        }
        ReadActivity.start(this.owner.fragment.activity, this.book, null);
    }
}
