/*
 * Tests importing local books under Robolectric: ActivityFileList browses one folder at a time,
 * ActivityScanningFileList walks a folder tree, and both add the picked files to the local_book
 * table. Files are written into Robolectric's external storage by book, the lists are rendered to
 * "name|info" strings by rows, and shelf reads back what the import stored. An import finishes its
 * screen, so tests wait for isFinishing before reading the table.
 */
package com.selsaria.book.noverls.ui.local_read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.Reader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Importing local books: browsing the storage's folders (ActivityFileList) and scanning them
 * (ActivityScanningFileList), onto the local shelf.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportBooksTest {

    @BeforeClass
    public static void server() throws Exception {
        // start(0) returns the server's port, which proxyTo takes, once before any test.
        StandInServer.proxyTo(StandInServer.start(0));
    }

    /**
     * Writes kb × 1024 zero bytes, so a size of 12 shows as 12KB. The expected lists show a 1 KB
     * or 2 KB file left out while 11 KB and up are listed.
     */
    static File book(File dir, String name, int kb) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[kb * 1024]);
        out.close();
        return file;
    }

    /**
     * Polls up to 200 times, 10 ms apart, idling the main looper so posted import work runs; after
     * about 2 s it fails unless the activity is finishing.
     */
    static void await(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }

    /**
     * A row with empty info gives just the file name; else "name|info", for example
     * "星河剑尊.txt|12KB" or a scanned file's folder path.
     */
    static List<String> rows(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String info = ((TextView) row.findViewById(R.id.fileInfo)).getText().toString();
            names.add(((TextView) row.findViewById(R.id.fileName)).getText() + (info.isEmpty() ? "" : "|" + info));
        }
        return names;
    }

    /**
     * Each book becomes "title.format@folder", ordered by title, for example "书.epub@books" for a
     * file directly under books.
     */
    static List<String> shelf() {
        List<String> books = new ArrayList<String>();
        Cursor cursor = Reader.getInstance().getDatabase().rawQuery(
                "SELECT title, format, path FROM local_book ORDER BY title", null);
        while (cursor.moveToNext()) {
            books.add(cursor.getString(0) + "." + cursor.getString(1) + "@" + new File(cursor.getString(2)).getParentFile().getName());
        }
        cursor.close();
        return books;
    }

    @Test
    public void browsesFoldersBooksFirstThenFoldersByPinyinAndImportsThePickedBook() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        book(root, "星河剑尊.txt", 12);
        book(root, "tiny.txt", 1);
        book(root, ".hidden.txt", 12);
        new File(root, "小说").mkdirs();
        new File(root, "北京").mkdirs();
        book(new File(root, "abc"), "古剑.epub", 20);

        ActivityFileList list = Robolectric.buildActivity(ActivityFileList.class, new Intent()).setup().get();
        ListView files = (ListView) list.findViewById(R.id.fileList);
        // Books come first, then folders in pinyin order (abc, 北京, 小说); tiny.txt is too small and
        // .hidden.txt is hidden, so neither is listed.
        assertEquals("[星河剑尊.txt|12KB, abc, 北京, 小说]", rows(files).toString());

        // into a folder and back up
        shadowOf(files).performItemClick(1);
        // Position 1 is the folder abc; opening it shows its path and its one book, and bnParent
        // goes back to root.
        assertEquals(new File(root, "abc").getAbsolutePath(), ((TextView) list.findViewById(R.id.tempPath)).getText());
        assertEquals("[古剑.epub|20KB]", rows(files).toString());
        list.findViewById(R.id.bnParent).performClick();
        assertEquals(root.getAbsolutePath(), ((TextView) list.findViewById(R.id.tempPath)).getText());

        shadowOf(files).performItemClick(0);
        TextView importButton = (TextView) list.findViewById(R.id.bnImport);
        // Picking a book shows the pick count on the import button; importing finishes the screen
        // with RESULT_OK.
        assertEquals("导入书架(1)", importButton.getText());
        importButton.performClick();
        await(list);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("[星河剑尊.txt@" + root.getName() + "]", shelf().toString());

        // a book already on the shelf says so, and cannot be picked again
        ActivityFileList again = Robolectric.buildActivity(ActivityFileList.class, new Intent()).setup().get();
        ListView filesAgain = (ListView) again.findViewById(R.id.fileList);
        // A second list marks the shelved book, and picking it leaves the import button hidden.
        assertEquals("星河剑尊.txt|已在书架", rows(filesAgain).get(0));
        shadowOf(filesAgain).performItemClick(0);
        assertEquals(View.GONE, again.findViewById(R.id.bnImport).getVisibility());
    }

    @Test
    public void importingWithNoBookPickedAsksForOne() throws Exception {
        book(Environment.getExternalStorageDirectory(), "a.txt", 12);
        ActivityFileList list = Robolectric.buildActivity(ActivityFileList.class, new Intent()).setup().get();
        // onClick is called directly with nothing picked, so the toast asks for a book and nothing
        // reaches the table.
        list.onClick(list.findViewById(R.id.bnImport));
        assertEquals("请选择导入图书！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shelf().size());
    }

    private ActivityScanningFileList scan(File root) throws Exception {
        ActivityFileList list = Robolectric.buildActivity(ActivityFileList.class, new Intent()).setup().get();
        // loadDirectory makes root the folder the scan starts from; bnScanning starts the scan
        // screen for a result, and that intent builds it.
        list.loadDirectory(root);
        list.findViewById(R.id.bnScanning).performClick();
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        ActivityScanningFileList scanning = Robolectric.buildActivity(ActivityScanningFileList.class, intent).setup().get();
        // scanTask is polled until null, up to 200 times 10 ms apart, then the overlay must be
        // gone.
        for (int i = 0; i < 200 && scanning.scanTask != null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, scanning.scanningOverlay.getVisibility());
        return scanning;
    }

    @Test
    public void scansTheFolderTreeAndImportsAllFound() throws Exception {
        File root = new File(Environment.getExternalStorageDirectory(), "books");
        book(new File(root, "a/b"), "深处.txt", 11);
        book(root, "书.epub", 30);
        book(root, "小.txt", 2);
        book(new File(root, ".cache"), "藏.txt", 12);

        ActivityScanningFileList scanning = scan(root);
        ListView files = (ListView) scanning.findViewById(R.id.fileList);
        // Of four files the scan finds two: 小.txt is too small and .cache is hidden; each row's
        // info is the file's folder.
        assertEquals(2, files.getAdapter().getCount());
        assertTrue(rows(files).contains("深处.txt|" + new File(root, "a/b").getAbsolutePath()));

        // Select-all picks both, so the button counts 2, and the import stores each with its own
        // folder.
        scanning.findViewById(R.id.bnAllSelect).performClick();
        TextView importButton = (TextView) scanning.findViewById(R.id.bnImport);
        assertEquals("导入书架(2)", importButton.getText());
        importButton.performClick();
        await(scanning);
        assertEquals(Activity.RESULT_OK, shadowOf(scanning).getResultCode());
        assertEquals("[书.epub@books, 深处.txt@b]", shelf().toString());
    }

    @Test
    public void importingAScanWithNothingPickedAsksForOne() throws Exception {
        File root = new File(Environment.getExternalStorageDirectory(), "empty");
        root.mkdirs();
        ActivityScanningFileList scanning = scan(root);
        // An empty folder shows the empty tip; importing from it asks for a book.
        assertEquals(View.VISIBLE, scanning.findViewById(R.id.textEmptyListTip).getVisibility());
        scanning.onClick(scanning.findViewById(R.id.bnImport));
        assertEquals("请选择导入图书！", ShadowToast.getTextOfLatestToast());
    }
}
