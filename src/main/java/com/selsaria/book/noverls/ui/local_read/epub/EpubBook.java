/*
 * Reads an EPUB zip in stages. container.xml gives the path of the OPF package. The OPF manifest
 * maps item ids to zip entries and names the NCX, whose navPoints supply titles. The spine's
 * itemrefs, in order, become the chapters. readPackage does all this once under the object's lock
 * and caches entries and entryTitles. loadCatalog runs it on a new thread via EpubOpenTask, which
 * then calls onPackageRead on the main thread. loadChapter reopens the zip for each chapter and
 * strips the markup with plainText.
 */
package com.selsaria.book.noverls.ui.local_read.epub;

import android.os.Handler;
import android.os.Looper;

import com.selsaria.book.noverls.model.book.Book;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A local EPUB book: its chapters are the documents of the package's spine, named by the table of
 * contents (toc.ncx) or their own title, their text the documents' without markup. Opening reads
 * the package on a thread of its own.
 */
public class EpubBook extends Book {

    /**
     * These patterns are regular expressions, not an XML parser, so an attribute is found only
     * when its value is in double quotes.
     */
    static final Pattern ROOTFILE = Pattern.compile("full-path=\"([^\"]+)\"");
    static final Pattern ITEM = Pattern.compile("<item\\b[^>]*>");
    static final Pattern ITEMREF = Pattern.compile("<itemref\\b[^>]*idref=\"([^\"]+)\"");
    /**
     * Pairs each navPoint's first text with the next content src, dropping any #fragment; DOTALL
     * lets one match span several lines.
     */
    static final Pattern NAV_POINT = Pattern.compile(
            "<navPoint\\b.*?<text>(.*?)</text>.*?<content\\b[^>]*src=\"([^\"#]+)", Pattern.DOTALL);
    /**
     * The lazy group stops at the first "</". For example, <h1><b>1</b> Start</h1> captures
     * "<b>1", which plainText turns into "1".
     */
    static final Pattern TITLE = Pattern.compile("<(?:title|h[1-3])\\b[^>]*>(.*?)</", Pattern.DOTALL);

    final String path;
    private final EpubCatalog catalog;
    /** The zip entries of the chapters; null until read, empty when the file is no EPUB. */
    private List<String> entries;
    private List<String> entryTitles;
    /**
     * Tied to the main looper so EpubOpenTask can post its second half to the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    public EpubBook(int bookId, String name, String path) {
        super(bookId, name);
        this.path = path;
        catalog = new EpubCatalog(this);
    }

    public EpubCatalog getCatalog() {
        return catalog;
    }

    /**
     * The file is an EPUB with at least one chapter; while the reader has it open, also its
     * current page is laid out.
     */
    @Override
    public boolean isValid() {
        // readPackage may read the whole zip here, on the caller's thread, if it is not cached
        // yet.
        return !readPackage().isEmpty() && (getReading() != this || super.isValid());
    }

    @Override
    protected String progressKey() {
        return "read_epub_" + bookId;
    }

    @Override
    protected void loadCatalog() {
        new Thread(new EpubOpenTask(this)).start();
    }

    /** On the main thread, once the package is read. */
    void onPackageRead() {
        List<String> read = readPackage();
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < read.size(); i++) {
            // Chapter ids are 1-based: the third kept spine document gets id 3.
            ids.add(i + 1);
        }
        // Book receives a copy, so the cached title list stays exactly as read.
        onCatalogLoaded(new ArrayList<String>(entryTitles), ids);
    }

    List<String> getTitles() {
        readPackage();
        return entryTitles;
    }

    @Override
    protected void loadChapter(int index) {
        try {
            ZipFile zip = new ZipFile(path);
            try {
                // Each chapter opens and closes the zip anew; only an IOException reaches
                // onLoadFailed.
                onChapterLoaded(index, plainText(read(zip, entries.get(index))));
            } finally {
                zip.close();
            }
        } catch (IOException e) {
            onLoadFailed(index);
        }
    }

    /** Reads the spine and the titles once. */
    synchronized List<String> readPackage() {
        // The synchronized method plus this null check give one read per book, even when the open
        // thread and a main-thread caller race.
        if (entries != null) {
            return entries;
        }
        List<String> found = new ArrayList<String>();
        List<String> titles = new ArrayList<String>();
        try {
            ZipFile zip = new ZipFile(path);
            try {
                Matcher root = ROOTFILE.matcher(read(zip, "META-INF/container.xml"));
                if (root.find()) {
                    String opfPath = root.group(1);
                    // For OEBPS/content.opf the base is OEBPS/, so href text/c1.xhtml becomes
                    // OEBPS/text/c1.xhtml. NCX srcs get the same base, so they match entries only
                    // when the NCX sits in the OPF's folder.
                    String base = opfPath.contains("/") ? opfPath.substring(0, opfPath.lastIndexOf('/') + 1) : "";
                    String opf = read(zip, opfPath);
                    Map<String, String> hrefs = new HashMap<String, String>();
                    // If several manifest items carry the NCX media type, the last one wins.
                    String ncx = null;
                    Matcher item = ITEM.matcher(opf);
                    while (item.find()) {
                        String id = attribute(item.group(), "id");
                        String href = attribute(item.group(), "href");
                        if (id != null && href != null) {
                            hrefs.put(id, base + href);
                            if ("application/x-dtbncx+xml".equals(attribute(item.group(), "media-type"))) {
                                ncx = base + href;
                            }
                        }
                    }
                    Map<String, String> tocTitles = new HashMap<String, String>();
                    // An NCX that is named but missing from the zip is skipped, because read would
                    // throw and empty the whole book.
                    if (ncx != null && zip.getEntry(ncx) != null) {
                        Matcher nav = NAV_POINT.matcher(read(zip, ncx));
                        while (nav.find()) {
                            // Keyed by entry path with the fragment dropped, so when several
                            // navPoints point into one file, the last title is kept.
                            tocTitles.put(base + nav.group(2), plainText(nav.group(1)).trim());
                        }
                    }
                    Matcher ref = ITEMREF.matcher(opf);
                    while (ref.find()) {
                        String entry = hrefs.get(ref.group(1));
                        // Spine ids missing from the manifest or from the zip are skipped, so
                        // default numbering counts only the documents that are kept.
                        if (entry == null || zip.getEntry(entry) == null) {
                            continue;
                        }
                        String title = tocTitles.get(entry);
                        if (title == null) {
                            Matcher t = TITLE.matcher(read(zip, entry));
                            // With no NCX title, the chapter is read in full just to find one. The
                            // default counts kept chapters: the third kept document with no title
                            // becomes 第3章.
                            title = t.find() ? plainText(t.group(1)).trim() : "第" + (found.size() + 1) + "章";
                        }
                        found.add(entry);
                        titles.add(title);
                    }
                }
            } finally {
                zip.close();
            }
        } catch (IOException e) {
            // Any I/O failure, including a missing container.xml, leaves both lists empty, and
            // isValid then returns false.
            found.clear();
            titles.clear();
        }
        // The result is cached even when empty, so a broken file is not read again.
        entryTitles = titles;
        entries = found;
        return entries;
    }

    private static String attribute(String tag, String name) {
        // \b stops "id" from matching inside idref. For <item id="c1" href="a.xhtml"/>, asking for
        // id gives c1, and a missing attribute gives null.
        Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(tag);
        return m.find() ? m.group(1) : null;
    }

    private static String read(ZipFile zip, String name) throws IOException {
        ZipEntry entry = zip.getEntry(name);
        if (entry == null) {
            throw new IOException("no " + name);
        }
        InputStream in = zip.getInputStream(entry);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // With an 8192-byte buffer, read returns 0 only at end of stream (as -1), so "> 0"
            // ends the loop just as "!= -1" would.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Every entry is decoded as UTF-8, whatever its XML declaration says.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** The text of markup: blocks and line breaks become new lines. */
    static String plainText(String html) {
        // The order matters. Head, script and style are removed with their content first. <br> and
        // block ends become new lines before the other tags are stripped. &amp; is replaced last,
        // so "&amp;lt;" ends as "&lt;" rather than "<".
        String body = html.replaceAll("(?is)<(head|script|style)\\b.*?</\\1>", "")
                .replaceAll("(?i)<br\\s*/?>|</(p|div|h[1-6]|li)>", "\n")
                .replaceAll("<[^>]+>", "")
                .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&amp;", "&");
        // Spaces before a newline and all whitespace after it, blank lines included, collapse to
        // one newline; for example, "a " then two newlines and "  b" becomes "a", a newline, "b".
        return body.replaceAll("[ \\t]*\n[\\s]*", "\n").trim();
    }
}
