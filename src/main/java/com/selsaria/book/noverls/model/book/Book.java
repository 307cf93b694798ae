package com.selsaria.book.noverls.model.book;

import android.content.SharedPreferences;
import android.util.SparseArray;

import cn.cydevex.net.HttpRequest;
import cn.cydevex.util.Logger;

import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Reader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The book open in the reader: its catalog, the text of its chapters and the reading position.
 * The position is the current page, [start, end) in the text of the current chapter; the page
 * engine (ui.read.PageStyle) lays pages out and reports them back with onPageLaid, and a committed
 * turn (setBackward) makes the last laid-out page the current one.
 * <p>
 * This class reads an online book: the catalog (get_book_catalog.php) and the chapters
 * (get_chapter.php) come from the app server, and each chapter is kept as the offline copy under
 * Reader's book folder, which is read first; the catalog is kept there too, read when it cannot be
 * asked. Local books override loadCatalog and loadChapter.
 */
public class Book {

    /** The catalog's file among the offline copies: get_book_catalog.php's answer as it came. */
    public static final String CATALOG_FILE = "catalog.json";

    /** The book whose pages the page engine lays out. */
    static Book reading;

    public static Book getReading() {
        return reading;
    }

    protected final int bookId;
    protected String name;
    protected boolean finished;
    protected final ArrayList<String> titles = new ArrayList<String>();
    protected final ArrayList<Integer> chapterIds = new ArrayList<Integer>();
    private final SparseArray<String> texts = new SparseArray<String>();
    private final Set<Integer> pendingChapters = new HashSet<Integer>();
    private boolean catalogLoading;

    private int chapter;
    private int start;
    private int end = -1;
    private boolean backward;

    private int laidChapter;
    private int laidStart;
    private int laidEnd;
    private boolean layCurrent;
    private int targetChapter;
    private int targetPos;

    /** Between open and close: a reader shows this book. */
    private boolean opened;

    private final List<BookLoadListener> loadListeners = new ArrayList<BookLoadListener>();
    private BookStateListener stateListener;
    private final Chapter currentChapter = new Chapter(this);

    public Book(int bookId, String name) {
        this.bookId = bookId;
        this.name = name;
    }

    public int getBookId() {
        return bookId;
    }

    public int getId() {
        return bookId;
    }

    public String getName() {
        return name;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Reads the saved position and starts loading the catalog and the current chapter. False when
     * the book cannot be read at all.
     */
    public boolean open() {
        if (bookId < 0) {
            return false;
        }
        reading = this;
        opened = true;
        String saved = Reader.getInstance().getPreferences().getString(progressKey(), null);
        if (saved != null) {
            String[] parts = saved.split(",");
            chapter = Integer.parseInt(parts[0]);
            start = Integer.parseInt(parts[1]);
        }
        end = -1;
        if (titles.isEmpty()) {
            catalogLoading = true;
            loadCatalog();
        } else {
            prepareChapter(chapter);
            // the server may have added chapters since
            loadCatalog();
        }
        return true;
    }

    public void close() {
        if (reading == this) {
            reading = null;
        }
        opened = false;
        loadListeners.clear();
        stateListener = null;
    }

    public boolean isOpen() {
        return opened;
    }

    public void saveProgress() {
        SharedPreferences.Editor editor = Reader.getInstance().getPreferences().edit();
        editor.putString(progressKey(), chapter + "," + start);
        editor.commit();
    }

    protected String progressKey() {
        return "read_online_" + bookId;
    }

    public boolean isLoading() {
        return catalogLoading || texts.get(chapter) == null;
    }

    /** The current page is laid out. */
    public boolean isValid() {
        return end >= 0;
    }

    public boolean isReady() {
        return !isLoading() && isValid();
    }

    public void setLoadListener(BookLoadListener listener) {
        if (!loadListeners.contains(listener)) {
            loadListeners.add(listener);
        }
    }

    public void setStateListener(BookStateListener listener) {
        stateListener = listener;
    }

    public void removeListener(Object listener) {
        loadListeners.remove(listener);
        if (stateListener == listener) {
            stateListener = null;
        }
    }

    /** The simulated page curl turns the pages; else they slide. */
    public boolean isPageTurnMode() {
        return Reader.getAppCallback().getReadSettings().getTurnMode() == 2;
    }

    public String getChapterTitle() {
        return chapter < titles.size() ? titles.get(chapter) : name;
    }

    public Chapter getCurrentChapter() {
        return currentChapter;
    }

    int getChapterIndex() {
        return chapter;
    }

    public int getChapterCount() {
        return titles.size();
    }

    int getChapterId(int index) {
        return index < chapterIds.size() ? chapterIds.get(index) : index + 1;
    }

    /**
     * Moves to the start of a chapter, kept as the reading position (also before the catalog is
     * here, or past its end: the catalog is then asked again); the page engine then lays out the
     * current page anew.
     */
    public void moveToChapter(int index) {
        if (index < 0) {
            return;
        }
        if (index >= titles.size()) {
            titles.clear();
        }
        chapter = index;
        start = 0;
        end = -1;
        saveProgress();
        notifyState();
    }

    public void setCurrentChapter(int index) {
        if (index != chapter) {
            moveToChapter(index);
        }
    }

    /**
     * A page turn was committed: the page laid out last becomes the current one.
     */
    public void setBackward(boolean backward) {
        this.backward = backward;
        boolean chapterChanged = laidChapter != chapter;
        chapter = laidChapter;
        start = laidStart;
        end = laidEnd;
        if (chapterChanged && stateListener != null) {
            stateListener.refreshStatusText();
        }
        if (stateListener != null) {
            stateListener.onProgressChanged(getProgress());
        }
    }

    /** Progress 0..9999 across the whole book. */
    public int getProgress() {
        if (titles.isEmpty()) {
            return 0;
        }
        String text = texts.get(chapter);
        int inChapter = text == null || text.length() == 0 ? 0 : (int) (10000L * start / text.length());
        return (int) ((10000L * chapter + inChapter) / titles.size());
    }

    /** Jumps to a progress 0..9999: its chapter, and the place in it once its text is here. */
    public void setProgress(int progress) {
        if (titles.isEmpty()) {
            return;
        }
        long scaled = (long) progress * titles.size();
        int index = (int) Math.min(titles.size() - 1, scaled / 10000);
        chapter = index;
        String text = texts.get(index);
        start = text == null ? 0 : (int) ((scaled % 10000) * text.length() / 10000);
        end = -1;
        notifyState();
    }

    private void notifyState() {
        if (stateListener != null) {
            stateListener.refreshStatusText();
            stateListener.onProgressChanged(getProgress());
        }
    }

    /**
     * Finds the page to lay out: dir 0 the current page, 1 the next, -1 the previous. Returns the
     * position for PageStyle.createPage (&gt; 0 for the current and the previous page, &ge; 0 for
     * the next), -2 while the catalog (asked again when missing) or a chapter loads, -3 before the
     * first page and -4 after the last.
     */
    public int resolveChapter(int chapterIndex, int dir) {
        if (titles.isEmpty()) {
            if (!catalogLoading) {
                catalogLoading = true;
                loadCatalog();
            }
            return -2;
        }
        int target = chapter;
        int pos = start;
        if (dir > 0) {
            String text = texts.get(chapter);
            if (text != null && end >= 0 && end < text.length()) {
                pos = end;
            } else {
                if (chapter + 1 >= titles.size()) {
                    return -4;
                }
                target = chapter + 1;
                pos = 0;
            }
        } else if (dir < 0) {
            if (start > 0) {
                pos = start;
            } else {
                if (chapter == 0) {
                    return -3;
                }
                target = chapter - 1;
                pos = -1;
            }
        }
        String text = texts.get(target);
        if (text == null) {
            // a local book reads the chapter at once; an online one answers later
            prepareChapter(target);
            text = texts.get(target);
            if (text == null) {
                return -2;
            }
        }
        if (pos < 0) {
            pos = text.length();
        }
        targetChapter = target;
        targetPos = Math.min(pos, text.length());
        layCurrent = dir == 0;
        return dir > 0 ? targetPos : targetPos + (dir == 0 ? 1 : 0);
    }

    /** The chapter found by the last resolveChapter. */
    public int getTargetChapter() {
        return targetChapter;
    }

    /** Where the page found by the last resolveChapter starts (forward) or ends (backward). */
    public int getTargetPos() {
        return targetPos;
    }

    public String getText(int index) {
        return texts.get(index);
    }

    /**
     * The page engine laid out [pageStart, pageEnd) of a chapter; for the current page this sets
     * the current page's bounds.
     */
    public void onPageLaid(int index, int pageStart, int pageEnd) {
        laidChapter = index;
        laidStart = pageStart;
        laidEnd = pageEnd;
        if (layCurrent) {
            layCurrent = false;
            chapter = index;
            start = pageStart;
            end = pageEnd;
        }
    }

    /** Saves every chapter as the offline copy; with notify, a toast tells when it is done. */
    public void download(boolean notify) {
        new BookDownloader(this, notify).next();
    }

    /** Asks the text of a chapter unless it is here or asked already. */
    void prepareChapter(int index) {
        if (texts.get(index) == null && !pendingChapters.contains(index)) {
            pendingChapters.add(index);
            loadChapter(index);
        }
    }

    protected void loadCatalog() {
        JSONObject data = new JSONObject();
        try {
            data.put("bid", bookId);
        } catch (JSONException e) {
        }
        ApiHelper.addCommonParams(data);
        new HttpRequest(ApiHelper.getUrl("get_book_catalog.php"), Reader.getInstance().getRequestQueue(), true, data,
                new CatalogCallback(this)).execute();
    }

    protected void loadChapter(int index) {
        String saved = readOffline(offlineFile(index));
        if (saved != null) {
            onChapterLoaded(index, saved);
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("bid", bookId);
            data.put("cid", getChapterId(index));
        } catch (JSONException e) {
        }
        ApiHelper.addCommonParams(data);
        new HttpRequest(ApiHelper.getUrl("get_chapter.php"), Reader.getInstance().getRequestQueue(), true, data,
                new ChapterCallback(this, index)).execute();
    }

    File offlineFile(int index) {
        return offlineFile(bookId, getChapterId(index) + ".txt");
    }

    public static File offlineFile(int bookId, String name) {
        String dir = Reader.getInstance().getBookDir();
        if (dir == null) {
            return null;
        }
        return new File(dir + bookId + "/" + name);
    }

    static String readOffline(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return new String(readBytes(file), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /** The catalog kept beside the saved chapters (CATALOG_FILE), or null when none was kept. */
    public static JSONObject readCatalog(int bookId) {
        String saved = readOffline(offlineFile(bookId, CATALOG_FILE));
        try {
            return saved == null ? null : new JSONObject(saved);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The file's bytes, as many as it holds. */
    public static byte[] readBytes(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            in.close();
        }
        return bytes;
    }

    /** False when the copy could not be written. */
    public static boolean saveOffline(File file, String text) {
        if (file == null) {
            return false;
        }
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(text.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            Logger.warn("offline copy: " + e);
            return false;
        }
    }

    /** The catalog arrived: the titles and ids of the chapters, in order. */
    protected void onCatalogLoaded(List<String> chapterTitles, List<Integer> ids) {
        catalogLoading = false;
        titles.clear();
        titles.addAll(chapterTitles);
        chapterIds.clear();
        chapterIds.addAll(ids);
        if (chapter >= titles.size()) {
            chapter = 0;
            start = 0;
        }
        if (titles.isEmpty()) {
            notifyLoaded(false);
        } else {
            prepareChapter(chapter);
        }
    }

    protected void onChapterLoaded(int index, String text) {
        pendingChapters.remove(index);
        texts.put(index, text);
        if (start > text.length() && index == chapter) {
            start = 0;
        }
        notifyLoaded(true);
    }

    protected void onLoadFailed(int index) {
        catalogLoading = false;
        if (index >= 0) {
            pendingChapters.remove(index);
        }
        notifyLoaded(false);
    }

    private void notifyLoaded(boolean success) {
        if (success && stateListener != null) {
            stateListener.refreshStatusText();
        }
        ArrayList<BookLoadListener> listeners = new ArrayList<BookLoadListener>(loadListeners);
        for (BookLoadListener l : listeners) {
            l.onLoadingStateChanged(success);
        }
    }
}
