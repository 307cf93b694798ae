package com.melneza.bookcatch;

import com.melneza.bookcatch.vo.BookDesc;

import java.util.Comparator;

final class BookCatcher$6
implements Comparator<BookDesc> {
    BookCatcher$6() {
    }

    @Override
    public int compare(BookDesc bookDesc, BookDesc bookDesc2) {
        long l = bookDesc.getKeepPutTime();
        long l2 = bookDesc2.getKeepPutTime();
        // Explicit comparison orders by keepPutTime ascending and avoids casting a long difference
        // to int, which could overflow.
        return l < l2 ? -1 : (l == l2 ? 0 : 1);
    }
}
