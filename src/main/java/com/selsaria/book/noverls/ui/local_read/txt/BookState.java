package com.selsaria.book.noverls.ui.local_read.txt;

import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.book.Book;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.List;

/**
 * A local TXT book: its text (UTF-8, else GBK), split into the chapters its catalog found. Its
 * state is 1 before the chapter scan, 2 while it runs, 3 once chapters are found and 4 when the
 * text holds none (then the whole text is one chapter); it is kept with the catalog in Reader's
 * local folder under the book's id.
 */
public class BookState extends Book {

    final String path;
    private String text;
    private final CatalogController catalog;
    final List<Integer> offsets = new ArrayList<Integer>();

    public BookState(int bookId, String name, String path) {
        super(bookId, name);
        this.path = path;
        catalog = new CatalogController(this);
    }

    /** 1 new, 2 scanning, 3 scanned, 4 no chapters. */
    public int getState() {
        return Reader.getInstance().getPreferences().getInt("txt_state_" + bookId, 1);
    }

    public void setState(int state) {
        Reader.getInstance().getPreferences().edit().putInt("txt_state_" + bookId, state).commit();
    }

    public CatalogController getCatalog() {
        return catalog;
    }

    /** Reading goes on at the start of this chapter. */
    public void setStartChapter(int index) {
        moveToChapter(index);
    }

    @Override
    protected String progressKey() {
        return "read_txt_" + bookId;
    }

    File folder() {
        String dir = Reader.getInstance().getLocalDir();
        return dir == null ? null : new File(dir + bookId);
    }

    /** The whole text, read once. */
    String getFullText() throws IOException {
        if (text == null) {
            byte[] bytes = readBytes(new File(path));
            try {
                text = Charset.forName("UTF-8").newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                        .decode(ByteBuffer.wrap(bytes)).toString();
            } catch (CharacterCodingException e) {
                text = new String(bytes, "GBK");
            }
        }
        return text;
    }

    /** The catalog's chapters are the book's. */
    void setChapters(List<String> chapterTitles, List<Integer> chapterOffsets) {
        offsets.clear();
        offsets.addAll(chapterOffsets);
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < chapterTitles.size(); i++) {
            ids.add(i + 1);
        }
        onCatalogLoaded(chapterTitles, ids);
    }

    /** Opening reads the catalog, scanning the text first when it was never scanned. */
    @Override
    protected void loadCatalog() {
        if (!catalog.loadIfNeeded()) {
            onLoadFailed(-1);
        }
    }

    @Override
    protected void loadChapter(int index) {
        try {
            String all = getFullText();
            int end = index + 1 < offsets.size() ? offsets.get(index + 1) : all.length();
            onChapterLoaded(index, all.substring(offsets.get(index), end));
        } catch (IOException e) {
            onLoadFailed(index);
        }
    }
}
