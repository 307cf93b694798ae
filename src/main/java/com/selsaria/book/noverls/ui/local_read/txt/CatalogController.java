package com.selsaria.book.noverls.ui.local_read.txt;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The catalog of a local TXT: scan finds the chapter headings (第…章/节/回/卷 at a line's start) on
 * a thread of its own, telling the callbacks its progress, and keeps them in the book's folder
 * (catalog.txt, "offset\ttitle" a line); load reads them back.
 */
public class CatalogController {

    static final Pattern HEADING = Pattern.compile("(?m)^[ \\t\\u3000]*(第[0-9零一二三四五六七八九十百千万]+[章节回卷][^\\r\\n]{0,30})");

    final BookState book;
    private final List<ScanCallback> callbacks = new ArrayList<ScanCallback>();
    final List<String> titles = new ArrayList<String>();
    final List<Integer> offsets = new ArrayList<Integer>();
    private boolean started;
    private boolean finished;
    final Handler handler = new Handler(Looper.getMainLooper());

    CatalogController(BookState book) {
        this.book = book;
    }

    public void addCallback(ScanCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(ScanCallback callback) {
        callbacks.remove(callback);
    }

    public boolean hasStarted() {
        return started;
    }

    public boolean isFinished() {
        return finished;
    }

    public int getCount() {
        return titles.size();
    }

    public String getTitle(int index) {
        return titles.get(index);
    }

    /** The chapter being read, 1 for the first. */
    public int getCurrentIndex() {
        return book.getCurrentChapter().getIndex() + 1;
    }

    /** Starts the chapter scan on its own thread. */
    public void scan() {
        started = true;
        finished = false;
        book.setState(2);
        new Thread(new ScanTask(this)).start();
    }

    /** Reads the kept catalog. */
    public void load() {
        titles.clear();
        offsets.clear();
        File file = catalogFile();
        if (file == null || !file.isFile()) {
            return;
        }
        try {
            for (String line : new String(BookState.readBytes(file), "UTF-8").split("\n")) {
                int tab = line.indexOf('\t');
                if (tab > 0) {
                    offsets.add(Integer.valueOf(line.substring(0, tab)));
                    titles.add(line.substring(tab + 1));
                }
            }
        } catch (IOException e) {
            titles.clear();
            offsets.clear();
        }
    }

    /** The kept catalog again, for the list and the book. */
    public void refresh() {
        load();
        if (!titles.isEmpty()) {
            book.setChapters(titles, offsets);
        }
        for (ScanCallback callback : new ArrayList<ScanCallback>(callbacks)) {
            callback.onDataChanged();
        }
    }

    /**
     * Makes the book's chapters ready: scanned at once when never scanned. False when the text
     * cannot be read.
     */
    boolean loadIfNeeded() {
        if (book.getState() != 3 && book.getState() != 4) {
            try {
                save(find(book.getFullText(), null));
            } catch (IOException e) {
                return false;
            }
        }
        load();
        if (titles.isEmpty()) {
            return false;
        }
        book.setChapters(titles, offsets);
        return true;
    }

    /**
     * The headings of text; without any, the whole text is one chapter named after the book.
     * Progress goes to the task as headings are found.
     */
    List<Object[]> find(String text, ScanTask task) {
        List<Object[]> found = new ArrayList<Object[]>();
        Matcher m = HEADING.matcher(text);
        while (m.find()) {
            found.add(new Object[]{Integer.valueOf(m.start(1)), m.group(1).trim()});
            if (task != null) {
                task.progress(found.size());
            }
        }
        if (found.isEmpty() || ((Integer) found.get(0)[0]).intValue() > 0) {
            found.add(0, new Object[]{Integer.valueOf(0), found.isEmpty() ? book.getName() : "前言"});
        }
        return found;
    }

    /** Keeps the headings and the book's new state: 3 with chapters, 4 without. */
    int save(List<Object[]> found) throws IOException {
        StringBuilder out = new StringBuilder();
        for (Object[] heading : found) {
            out.append(heading[0]).append('\t').append(heading[1]).append('\n');
        }
        File folder = book.folder();
        if (folder == null) {
            throw new IOException("No folder for the catalog");
        }
        folder.mkdirs();
        FileOutputStream stream = new FileOutputStream(catalogFile());
        try {
            stream.write(out.toString().getBytes("UTF-8"));
        } finally {
            stream.close();
        }
        int state = found.size() > 1 ? 3 : 4;
        book.setState(state);
        return state;
    }

    File catalogFile() {
        File folder = book.folder();
        return folder == null ? null : new File(folder, "catalog.txt");
    }

    void onScanProgress(int count) {
        for (ScanCallback callback : new ArrayList<ScanCallback>(callbacks)) {
            callback.onScanProgress(count);
        }
    }

    void onScanFinished(int state) {
        finished = true;
        for (ScanCallback callback : new ArrayList<ScanCallback>(callbacks)) {
            callback.onScanStateChanged(state);
        }
    }
}
