/*
 * Tests the catalogs of local books under Robolectric: ActivityTxtCatalog for the chapters a TXT
 * scan finds and ActivityEpubCatalog for an EPUB's table of contents. shelve writes a file into
 * external storage and adds it through LocalBookManager, the catalog is built from that book's id,
 * and rows and tap read and drive its list. A tap must start ActivityRead for the same book,
 * finish the catalog and move the book's current chapter.
 */
package com.selsaria.book.noverls.ui.local_read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.ui.local_read.data.LocalBookManager;
import com.selsaria.book.noverls.ui.local_read.epub.ActivityEpubCatalog;
import com.selsaria.book.noverls.ui.local_read.txt.ActivityTxtCatalog;
import com.selsaria.book.noverls.ui.local_read.txt.CatalogType;
import com.selsaria.book.noverls.ui.read.ActivityRead;
import com.selsaria.book.noverls.ui.read.BookType;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.StandInServer;

/**
 * The catalogs of local books: the chapters a TXT file's scan finds and an EPUB's table of
 * contents; a tap reopens the reader at that chapter.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalCatalogTest {

    @BeforeClass
    public static void server() throws Exception {
        // start(0) returns the server's port, which proxyTo takes, once before any test.
        StandInServer.proxyTo(StandInServer.start(0));
    }

    /** Puts a file on the local shelf and gives its id. */
    static int shelve(String name, byte[] content) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();
        // After addBook and refresh, item 0 is taken as the new book, so the shelf must hold
        // nothing listed ahead of it.
        LocalBookManager shelf = Reader.getAppCallback().getLocalBookManager();
        shelf.addBook(file);
        shelf.refresh();
        return shelf.getItem(0).getId();
    }

    static List<String> rows(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.catalogList);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each catalog row is a single TextView, so its text is the chapter title.
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    static void tap(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.catalogList);
        // The row view, position and id are all given, with id equal to position, as the list's
        // click listener receives them.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static Activity txtCatalog(int id) throws Exception {
        // kInReading's ordinal picks the catalog kind that, in the tests here, reopens the reader.
        Intent intent = new Intent().putExtra("_id", id).putExtra("_type", CatalogType.kInReading.ordinal());
        Activity catalog = Robolectric.buildActivity(ActivityTxtCatalog.class, intent).setup().get();
        // the scan overlay lies over the list until the scan ends
        ViewGroup root = (ViewGroup) catalog.findViewById(R.id.rootView);
        // Polls up to 300 times, 10 ms apart, while a second child of the root exists and is
        // visible; with only one child it returns at once.
        for (int i = 0; i < 300 && root.getChildCount() > 1 && root.getChildAt(1).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return catalog;
    }

    static void assertReaderOpened(Activity catalog, int id, BookType type) {
        // A -1 default makes a missing book_id or book_type extra fail the comparison.
        Intent reader = shadowOf(catalog).getNextStartedActivity();
        assertEquals(ActivityRead.class.getName(), reader.getComponent().getClassName());
        assertEquals(id, reader.getIntExtra("book_id", -1));
        assertEquals(type.ordinal(), reader.getIntExtra("book_type", -1));
        assertTrue(catalog.isFinishing());
    }

    @Test
    public void aTxtCatalogListsTheChaptersFoundAndATapReadsThere() throws Exception {
        // One line before the first heading, then three headings each followed by 40 body lines.
        StringBuilder text = new StringBuilder("序言\n");
        for (int i = 1; i <= 3; i++) {
            text.append("第").append(i).append("章 山").append(i).append("\n");
            for (int j = 0; j < 40; j++) {
                text.append("正文第").append(i).append("章的一行。\n");
            }
        }
        int id = shelve("山海经.txt", text.toString().getBytes("UTF-8"));
        Activity catalog = txtCatalog(id);
        // the text before the first heading is a chapter of its own
        assertEquals("[前言, 第1章 山1, 第2章 山2, 第3章 山3]", rows(catalog).toString());
        // Position 2 is the second heading, and the book's current chapter index becomes 2 because
        // the preface counts as 0.
        tap(catalog, 2);
        assertReaderOpened(catalog, id, BookType.kLocalTxtBook);
        assertEquals(2, Reader.getAppCallback().getLocalBookManager().getBook(id).getCurrentChapter().getIndex());
    }

    @Test
    public void aTxtWithoutChaptersSaysSo() throws Exception {
        int id = shelve("随笔.txt", "没有章节的一段文字。\n".getBytes("UTF-8"));
        Activity catalog = txtCatalog(id);
        // One line with no heading yields no chapters, so the empty tip shows with its text.
        assertEquals(View.VISIBLE, catalog.findViewById(R.id.textEmptyListTip).getVisibility());
        assertEquals("没有找到章节", ((TextView) catalog.findViewById(R.id.textEmptyListTip)).getText());
    }

    static byte[] epub() throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        // A minimal EPUB: container.xml points to content.opf, whose manifest and spine list two
        // XHTML chapters, and toc.ncx names them.
        String[][] entries = {
            { "META-INF/container.xml", "<container><rootfiles><rootfile full-path=\"OEBPS/content.opf\"/></rootfiles></container>" },
            { "OEBPS/content.opf", "<package><manifest>"
                    + "<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>"
                    + "<item id=\"c1\" href=\"c1.xhtml\" media-type=\"application/xhtml+xml\"/>"
                    + "<item id=\"c2\" href=\"c2.xhtml\" media-type=\"application/xhtml+xml\"/>"
                    + "</manifest><spine toc=\"ncx\"><itemref idref=\"c1\"/><itemref idref=\"c2\"/></spine></package>" },
            { "OEBPS/toc.ncx", "<ncx><navMap>"
                    + "<navPoint id=\"n1\"><navLabel><text>第一回 灵根育孕</text></navLabel><content src=\"c1.xhtml\"/></navPoint>"
                    + "<navPoint id=\"n2\"><navLabel><text>第二回 悟彻菩提</text></navLabel><content src=\"c2.xhtml\"/></navPoint>"
                    + "</navMap></ncx>" },
            { "OEBPS/c1.xhtml", "<html><body><h1>第一回</h1><p>花果山。</p></body></html>" },
            { "OEBPS/c2.xhtml", "<html><body><h1>第二回</h1><p>斜月三星洞。</p></body></html>" },
        };
        for (String[] entry : entries) {
            zip.putNextEntry(new ZipEntry(entry[0]));
            zip.write(entry[1].getBytes("UTF-8"));
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }

    @Test
    public void anEpubCatalogListsItsTableOfContentsAndATapReadsThere() throws Exception {
        int id = shelve("西游记.epub", epub());
        Activity catalog = Robolectric.buildActivity(ActivityEpubCatalog.class, new Intent().putExtra("_id", id))
                .setup().get();
        // Titles come from the ncx navLabel text, not the chapter h1, which holds only the first
        // word.
        assertEquals("[第一回 灵根育孕, 第二回 悟彻菩提]", rows(catalog).toString());
        tap(catalog, 1);
        assertReaderOpened(catalog, id, BookType.kLocalEpubBook);
        assertEquals(1, Reader.getAppCallback().getLocalBookManager().getBook(id).getCurrentChapter().getIndex());
    }

    @Test
    public void aFileThatIsNoEpubClosesTheCatalog() throws Exception {
        // Bytes that are not a zip give no EPUB, so the catalog finishes during setup.
        int id = shelve("坏的.epub", "not a zip".getBytes("UTF-8"));
        Activity catalog = Robolectric.buildActivity(ActivityEpubCatalog.class, new Intent().putExtra("_id", id))
                .setup().get();
        assertTrue(catalog.isFinishing());
    }
}
