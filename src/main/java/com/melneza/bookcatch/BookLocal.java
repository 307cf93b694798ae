/*
 * Static helpers for books imported from local files, stored through the SQLite template that
 * BookCatcher supplies for the app context. Book lookups filter on the LOCAL channel, catalog
 * entries are ordered by their _INDEX column, and bookmarks are matched by book, chapter index and
 * position. Deletion, bookmark listing, operation records and pinning are passed on to BookCatcher
 * with a null second argument.
 */
package com.melneza.bookcatch;

import com.melneza.bookcatch.local.vo.LocalBookCatalog;
import com.melneza.bookcatch.local.vo.LocalBookDesc;
import com.melneza.bookcatch.vo.BookMark;
import com.melneza.common.utils.Strings;
import com.melneza.sqlite.Predicate;
import com.melneza.sqlite.SQLiteTemplate;
import com.selsaria.book.noverls.utils.AppInfo;

import java.util.List;

public class BookLocal {
    /**
     * A null or empty path returns false without a query; otherwise the result is true only if a
     * LOCAL-channel book with exactly that file path exists.
     */
    public static Boolean checkBookExist(String string) {
        if (Strings.isNullOrEmpty(string)) {
            return false;
        }
        LocalBookDesc localBookDesc = (LocalBookDesc)BookLocal.template().findOne(Predicate.where("CHANNEL").eq(BookChannel.LOCAL).and("FILEPATH").eq(string), LocalBookDesc.class);
        return localBookDesc != null;
    }

    public static void deleteBook(LocalBookDesc localBookDesc) {
        BookCatcher.deleteBook(localBookDesc, null);
    }

    public static void deleteBookMark(BookMark bookMark) {
        BookCatcher.deleteBookMark(bookMark, null);
    }

    public static List<LocalBookCatalog> findBookCatalogs(LocalBookDesc localBookDesc) {
        // Entries come back in _INDEX order, which saveBookCatalogs sets to each entry's position
        // in the saved list.
        return BookLocal.template().findList(Predicate.where("BOOKID").eq(localBookDesc.getId()).asc("_INDEX"), LocalBookCatalog.class);
    }

    public static List<BookMark> findBookMarkList(LocalBookDesc localBookDesc) {
        return BookCatcher.findBookMarkList(localBookDesc, null);
    }

    public static void recordBookOper(LocalBookDesc localBookDesc) {
        BookCatcher.recordBookOper(localBookDesc, null);
    }

    /**
     * Returns null without inserting when the name or the path is null or empty; otherwise inserts
     * a new stored book with a fresh id and the current time. No check for an existing row with
     * the same path is made here.
     */
    public static LocalBookDesc saveBook(String string, String string2) {
        if (Strings.isNullOrEmpty(string) || Strings.isNullOrEmpty(string2)) {
            return null;
        }
        LocalBookDesc localBookDesc = new LocalBookDesc();
        localBookDesc.generateId();
        localBookDesc.setIsStore(1);
        localBookDesc.setCreateTime(System.currentTimeMillis());
        localBookDesc.setBookName(string);
        localBookDesc.setFilePath(string2);
        BookLocal.template().insert(localBookDesc);
        return localBookDesc;
    }

    public static void saveBookCatalogs(LocalBookDesc localBookDesc, List<LocalBookCatalog> list) {
        // Each entry gets a new id, the book's id and its list position as index, e.g. the third
        // entry gets index 2; all entries are then inserted in a single call.
        for (int i = 0; i < list.size(); ++i) {
            LocalBookCatalog localBookCatalog = list.get(i);
            localBookCatalog.generateId();
            localBookCatalog.setBookId(localBookDesc.getId());
            localBookCatalog.setIndex(i);
        }
        BookLocal.template().insert(list.toArray());
    }

    /**
     * Synchronized so two calls to this method for the same spot cannot both miss the lookup and
     * insert twice. A bookmark matching book, chapter index and position is updated in place with
     * the new title, content and time; otherwise a new one is created.
     */
    public static synchronized void saveBookMark(LocalBookDesc localBookDesc, LocalBookCatalog localBookCatalog, long l, String string) {
        BookMark bookMark = (BookMark)BookLocal.template().findOne(Predicate.where("BOOKID").eq(localBookCatalog.getBookId()).and("_INDEX").eq(localBookCatalog.getIndex()).and("POSITION").eq(l), BookMark.class);
        if (bookMark == null) {
            bookMark = new BookMark();
            bookMark.generateId();
            bookMark.setBookId(localBookDesc.getId());
            bookMark.setPosition(l);
            bookMark.setIndex(localBookCatalog.getIndex());
            bookMark.setTitle(localBookCatalog.getTitle());
            bookMark.setContent(string);
            bookMark.setTime(System.currentTimeMillis());
            BookLocal.template().insert(bookMark);
        } else {
            bookMark.setTitle(localBookCatalog.getTitle());
            bookMark.setContent(string);
            bookMark.setTime(System.currentTimeMillis());
            BookLocal.template().update(bookMark, Predicate.where("ID").eq(bookMark.getId()));
        }
    }

    public static void saveLastReadPosition(LocalBookDesc localBookDesc, long l, int n) {
        // A null book is ignored; otherwise the object is changed in memory before its row is
        // updated.
        if (localBookDesc != null) {
            localBookDesc.setLastReadPosition(l);
            localBookDesc.setProgress(n);
            BookLocal.template().update(localBookDesc, Predicate.where("ID").eq(localBookDesc.getId()).include("LASTREADPOSITION", "LOCALPROGRESS"));
        }
    }

    public static void setBookTop(LocalBookDesc localBookDesc, boolean bl) {
        BookCatcher.setBookTop(localBookDesc, bl, null);
    }

    /**
     * Every helper resolves the template on each call from the application context held by
     * AppInfo.
     */
    private static SQLiteTemplate template() {
        return BookCatcher.template(AppInfo.getContext());
    }
}
