/*
 * Declares the accessors through which screens reach the app-wide models (books, local books,
 * catalog, search, tasks, read settings, chapters, recommendations, account, bookshelf settings,
 * authors), plus hooks to refresh, report activity and mark a screen's entry and exit.
 */
package com.selsaria.book.noverls.model;

import com.selsaria.book.noverls.model.author.AuthorModel;
import com.selsaria.book.noverls.model.bookmodel.AccountManager;
import com.selsaria.book.noverls.model.chapter.ChapterSource;
import com.selsaria.book.noverls.model.download.BookManager;
import com.selsaria.book.noverls.model.download.BookshelfSettings;
import com.selsaria.book.noverls.model.network.BookCatalog;
import com.selsaria.book.noverls.model.reporting.SearchManager;
import com.selsaria.book.noverls.model.tasks.TaskManager;
import com.selsaria.book.noverls.model.user.RecommendRepository;
import com.selsaria.book.noverls.ui.local_read.data.LocalBookManager;

/**
 * The app-wide models and the screen lifecycle, as reached through Reader.getAppCallback().
 */
public interface AppCallback {

    BookManager getBookManager();

    LocalBookManager getLocalBookManager();

    void refresh();

    BookCatalog getBookCatalog();

    SearchManager getSearchManager();

    /**
     * Both search accessors are typed SearchManager; nothing here says whether they return the
     * same object.
     */
    SearchManager getSearchHelper();

    TaskManager getTasks();

    ReadSettings getReadSettings();

    ChapterSource getChapterSource();

    RecommendRepository getRecommendRepository();

    AccountManager getAccountManager();

    BookshelfSettings getSettings();

    /**
     * Returns the online reading session, whose getBook(id) hands out one Book per online book id.
     */
    PageView getOnlineBookManager();

    /**
     * The books of the author last shown.
     */
    AuthorModel getAuthorModel();

    void reportActive();

    void onEnter();

    void onExit();
}
