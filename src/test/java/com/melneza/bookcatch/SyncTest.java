package com.melneza.bookcatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melneza.bookcatch.vo.BookDesc;

import org.junit.Test;

import java.util.List;

public class SyncTest extends StandInTest {

    @Test
    public void aSignedInShelfTravelsThroughTheUserServer() {
        // Before any sign-in a sync moves nothing and returns 0.
        assertEquals(0, BookSync.sync());
        assertTrue(BookSync.register(BookSync.AuthChannel.QQ, "reader-1"));
        assertTrue(BookSync.isLogin());
        assertFalse(BookSync.isActivedAdv());
        BookDesc book = desc(BookChannel.FENNELIN, "雾城");
        book.setLastReadIndex(3);
        BookCatcher.saveBook(book, ctx);
        // The saved book is the only shelf entry, so the sync reports 1.
        assertEquals(1, BookSync.sync());

        // another phone: signing out clears the shelf, signing in again brings the book back
        BookSync.logout();
        assertFalse(BookSync.isLogin());
        assertEquals(0, BookCatcher.findBookInStore(ctx).size());
        assertTrue(BookSync.register(BookSync.AuthChannel.QQ, "reader-1"));
        // The server's count is known right after signing in, before the sync pulls the book back
        // down.
        assertEquals(1, BookSync.getSyncedCount());
        assertEquals(1, BookSync.sync());
        List<BookDesc> shelf = BookCatcher.findBookInStore(ctx);
        assertEquals(1, shelf.size());
        assertEquals("雾城旧案", shelf.get(0).getBookName());
        assertEquals(BookChannel.FENNELIN, shelf.get(0).getChannel());
        assertEquals(3, (int) shelf.get(0).getLastReadIndex());
        assertEquals("n1004", ((com.melneza.bookcatch.fennelin.vo.FennelinBookDesc) shelf.get(0)).getNid());

        BookSync.activeAdv();
        assertTrue(BookSync.isActivedAdv());
        BookSync.logout();
        assertTrue(BookSync.register(BookSync.AuthChannel.QQ, "reader-1"));
        assertTrue(BookSync.isActivedAdv());
    }
}
