package com.selsaria.book.noverls.local;

import com.melneza.bookcatch.BookLocal;
import com.melneza.bookcatch.local.vo.LocalBookCatalog;
import com.melneza.bookcatch.local.vo.LocalBookDesc;
import com.selsaria.book.noverls.utils.TextEncodingDetector;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A local TXT file read in its own encoding, addressed by byte positions: the text from a position, the
 * chapters found in it (kept in BookLocal's catalog table), the position of the page shown. flush sets
 * dirty when the file changed on the storage since it was read: its byte positions no longer hold.
 */
public class BookLoader {

    private static final Pattern CHAPTER = Pattern.compile(
            "\\s*第[0-9０-９零〇一二两三四五六七八九十百千万]+[章节回卷集部篇].{0,30}");

    final LocalBookDesc bookFile;
    long position;
    boolean dirty;
    private final long readLength;
    private final long readTime;
    private final Encoding encoding;
    private final int start;
    private byte[] bytes;
    private List<LocalBookCatalog> catalogs;

    BookLoader(LocalBookDesc book) throws IOException {
        bookFile = book;
        RandomAccessFile file = new RandomAccessFile(book.getFilePath(), "r");
        try {
            encoding = TextEncodingDetector.detectEncoding(file);
            bytes = new byte[(int) file.length()];
            file.seek(0);
            file.readFully(bytes);
        } finally {
            file.close();
        }
        readLength = bytes.length;
        readTime = new File(book.getFilePath()).lastModified();
        start = bom();
        position = Math.min(Math.max(book.getLastReadPosition(), start), bytes.length);
        catalogs = BookLocal.findBookCatalogs(book);
        if (catalogs.isEmpty()) {
            catalogs = findChapters();
            BookLocal.saveBookCatalogs(book, catalogs);
        }
    }

    private int bom() {
        if (encoding == Encoding.UTF8 && bytes.length >= 3 && (bytes[0] & 0xff) == 0xef
                && (bytes[1] & 0xff) == 0xbb && (bytes[2] & 0xff) == 0xbf) {
            return 3;
        }
        return encoding == Encoding.UTF16LE || encoding == Encoding.UTF16BE ? 2 : 0;
    }

    /** The lines that name a chapter ("第3章 ..."), each up to the next one. */
    private List<LocalBookCatalog> findChapters() throws UnsupportedEncodingException {
        List<LocalBookCatalog> found = new ArrayList<LocalBookCatalog>();
        String text = new String(bytes, start, bytes.length - start, encoding.charset);
        long offset = start;
        for (String line : text.split("\n", -1)) {
            if (line.length() < 40 && CHAPTER.matcher(line).matches()) {
                if (!found.isEmpty()) {
                    found.get(found.size() - 1).setEndPosition(offset);
                }
                found.add(new LocalBookCatalog(line.trim(), offset, bytes.length));
            }
            offset += byteLength(line + "\n");
        }
        return found;
    }

    public List<LocalBookCatalog> getCatalogs() {
        return catalogs;
    }

    long length() {
        return bytes.length;
    }

    long firstPosition() {
        return start;
    }

    /** The text from a byte position, at most maxBytes of it, cut on whole characters. */
    String read(long from, int maxBytes) throws UnsupportedEncodingException {
        int begin = (int) from;
        int end = (int) Math.min(bytes.length, from + maxBytes);
        if (end < bytes.length) {
            end -= TextEncodingDetector.getIncompleteTailLength(bytes, end, encoding);
        }
        return new String(bytes, begin, end - begin, encoding.charset);
    }

    int byteLength(String text) throws UnsupportedEncodingException {
        return text.getBytes(encoding.charset).length;
    }

    /** The index of the chapter that holds a position, 0 when there is none. */
    int catalogIndexAt(long at) {
        int index = 0;
        for (int i = 0; i < catalogs.size(); i++) {
            if (catalogs.get(i).getBeginPosition() <= at) {
                index = i;
            }
        }
        return index;
    }

    /** Frees the file's bytes once the reader is gone, and tells whether the file changed meanwhile. */
    void flush() {
        File file = new File(bookFile.getFilePath());
        dirty = file.length() != readLength || file.lastModified() != readTime;
        bytes = new byte[0];
    }
}
