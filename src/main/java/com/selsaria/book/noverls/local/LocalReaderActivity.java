/*
 * Hosts the local TXT reader and wires its parts: the LocalReadingBoard loads and pages the book,
 * with LocalReadMenu, LocalBookPanel and ReadingStatusBar around it. Touches the catalog or the
 * menu do not take go to a GestureDetector. The board calls onPageShown after each page, which
 * copies the page start into the book and refreshes the status bar. getBookReader is null until
 * the board has read the file, so catalog and bookmark actions check it first, and onDestroy stops
 * automatic reading and passes the loader to a CacheCleanupTask thread.
 */
package com.selsaria.book.noverls.local;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.melneza.bookcatch.BookLocal;
import com.melneza.bookcatch.local.vo.LocalBookCatalog;
import com.melneza.bookcatch.local.vo.LocalBookDesc;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.activity.ReadRootActivity;
import com.selsaria.book.noverls.read.ReadTheme;

import java.util.List;

/**
 * Reads a local TXT book (act_read_local): its pages from the last position, the chapter of the page
 * in the status bar, the catalog and bookmarks panel, the menu. Leaving saves the position.
 */
public class LocalReaderActivity extends ReadRootActivity {

    LocalReadMenu readMenu;
    LocalReadingBoard readingBoard;
    LocalBookPanel bookPanel;
    View catalogView;
    private LocalBookDesc book;
    private ReadingStatusBar statusBar;
    private GestureDetector gestureDetector;

    public static void start(Activity activity, LocalBookDesc book) {
        Intent intent = new Intent(activity, LocalReaderActivity.class);
        intent.putExtra("book", book);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_read_local);
        // Read from the extra that start puts under the same key; anything but a LocalBookDesc
        // there fails the cast.
        book = (LocalBookDesc) getIntent().getSerializableExtra("book");
        slidingLayout = (com.selsaria.book.noverls.view.SlidingLayout) findViewById(R.id.layout_readborad_root_sliding);
        catalogView = findViewById(R.id.layout_readborad_chapterlist);
        readingBoard = (LocalReadingBoard) findViewById(R.id.readingBoard);
        // The board calls back through owner in onPageShown, so owner is set before open starts
        // loading.
        readingBoard.owner = this;
        readMenu = new LocalReadMenu(this);
        bookPanel = new LocalBookPanel(this, catalogView);
        statusBar = new ReadingStatusBar(this, readingBoard);
        ReadTheme theme = ReadTheme.current();
        bookPanel.applyTheme(theme);
        statusBar.applyTheme(theme);
        // No chapter yet; onPageShown fills it in once a page is laid out.
        statusBar.setBookInfo(book.getBookName(), null);
        gestureDetector = new GestureDetector(this, new ReadGestureListener(this));
        BookLocal.recordBookOper(book);
        // Called last, so everything the load callbacks touch already exists.
        readingBoard.open(book);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While the catalog is open and no drag runs, touches go only to the normal view tree.
        if (isCatalogShowing() && dragMode == DragMode.DRAG_REST) {
            return super.dispatchTouchEvent(event);
        }
        // The open menu's buttons take their own touches; a touch elsewhere still closes the menu.
        if (readMenu.isShowing() && dragMode == DragMode.DRAG_REST && super.dispatchTouchEvent(event)) {
            return true;
        }
        // Every other touch feeds the detector and is consumed by returning true, so the views
        // under the page get none of it.
        gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            endGesture();
        }
        return true;
    }

    /** The end of a gesture: a slide turns its page, a catalog drag opens or closes the catalog. */
    private void endGesture() {
        if (readingBoard.isSlideMode()) {
            readingBoard.flingSlide(0);
        }
        if (dragMode == DragMode.DRAG_TO_CHAPTER) {
            showCatalog();
        } else if (dragMode == DragMode.DRAG_TO_READ) {
            hideCatalogPanel();
        }
        // Resets drag state and scroll so the next gesture starts from rest.
        dragMode = DragMode.DRAG_REST;
        slidingMode = SlidingMode.SLIDING_RESET;
        slidingLayout.scrollTo(0, 0);
    }

    public LocalBookDesc getBook() {
        return book;
    }

    public BookLoader getBookReader() {
        return readingBoard.getLoader();
    }

    public LocalReadingBoard getReadingBoard() {
        return readingBoard;
    }

    public boolean isCatalogShowing() {
        return catalogView.getVisibility() == View.VISIBLE;
    }

    void showCatalog() {
        // Null until the file is read, and then there is no catalog to show.
        if (getBookReader() != null) {
            catalogView.setVisibility(View.VISIBLE);
            bookPanel.showCatalogTab();
        }
    }

    public void hideCatalogPanel() {
        catalogView.setVisibility(View.GONE);
    }

    public void jumpToPosition(long position) {
        hideCatalogPanel();
        readingBoard.jumpTo(position);
    }

    /** After each page: the chapter it is in, its number in the book, the position kept for leaving. */
    void onPageShown() {
        BookLoader loader = getBookReader();
        List<LocalBookCatalog> catalogs = loader.getCatalogs();
        // catalogIndexAt gives 0 when no chapter starts at or before the page, so index is valid
        // for any non-empty list.
        int index = loader.catalogIndexAt(readingBoard.getPageStart());
        book.setLastReadIndex(index);
        book.setLastReadPosition(readingBoard.getPageStart());
        // An empty list gets an empty title, since index 0 would not exist in it.
        statusBar.setBookInfo(book.getBookName(), catalogs.isEmpty() ? "" : catalogs.get(index).getTitle());
        // Progress in percent of the file's bytes: a page start of 51200 in 102400 bytes gives 50;
        // Math.max keeps an empty file from dividing by zero.
        statusBar.setPageNumber((int) (readingBoard.getPageStart() * 100 / Math.max(1, loader.length())));
    }

    /** A bookmark at the page shown, in its chapter, with the page's first words. */
    void addBookMark() {
        BookLoader loader = getBookReader();
        if (loader == null) {
            return;
        }
        LocalBookCatalog catalog;
        // With no chapters found, the mark goes in a catalog that spans the text from its first
        // byte after any byte-order mark to the end, tied to this book's id.
        if (loader.getCatalogs().isEmpty()) {
            catalog = new LocalBookCatalog(book.getBookName(), loader.firstPosition(), loader.length());
            catalog.setBookId(book.getId());
        } else {
            catalog = loader.getCatalogs().get(loader.catalogIndexAt(readingBoard.getPageStart()));
        }
        String text = readingBoard.getPageText().trim();
        // The saved excerpt is the trimmed page text, cut to 40 characters.
        BookLocal.saveBookMark(book, catalog, readingBoard.getPageStart(), text.length() > 40 ? text.substring(0, 40) : text);
        showToast(getString(R.string.local_bookmark_added));
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void exitReading() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stopped first, so no timer keeps running once the activity is gone.
        readMenu.stopAutoRead();
        if (getBookReader() != null) {
            // The loader is null when the file never loaded, and then no cleanup thread starts.
            new Thread(new CacheCleanupTask(getBookReader())).start();
        }
        super.onDestroy();
    }
}
