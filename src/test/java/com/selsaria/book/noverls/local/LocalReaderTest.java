/*
 * Exercises LocalReaderActivity on books the test writes itself. It saves each file to the shelf
 * with BookLocal, opens the reader from the intent LocalReaderActivity.start sends, and waits
 * until the page is ready. The tests cover GBK and UTF-8 text, the reading position kept across a
 * destroy and reopen, the catalog and bookmark lists, the menu's auto turn, brightness and page
 * slides, and a book whose file was deleted. Touches go through dispatchTouchEvent, and the main
 * looper is idled after each so posted work runs.
 */
package com.selsaria.book.noverls.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.bookcatch.BookCatcher;
import com.melneza.bookcatch.BookLocal;
import com.melneza.bookcatch.local.vo.LocalBookDesc;
import com.melneza.bookcatch.vo.BookDesc;
import com.selsaria.book.noverls.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The local TXT reader as the shelf opens it (LocalReaderActivity.start), on TXT files the test writes
 * in GBK and UTF-8.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalReaderTest {

    /**
     * Gives each test a new folder, so same-named books in different tests get different paths.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The controller of the reader last opened, kept so a test can pause, stop and destroy that
     * reader.
     */
    private ActivityController<LocalReaderActivity> controller;

    /**
     * Polls done up to 1000 times, sleeping 10 ms and running the main looper's queued work
     * between calls, which gives background work about ten seconds. A last check turns a timeout
     * into a failed assertion; LocalFileListTest uses it too.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** A book of chapters "第n章 山门n", each of 30 paragraphs, in the charset given. */
    static File txt(File dir, String name, String charset, int chapters) throws Exception {
        // With chapters = 3, this gives three headings, each followed by 30 paragraph lines that
        // start with two full-width spaces: 93 lines in all.
        StringBuilder text = new StringBuilder();
        for (int c = 1; c <= chapters; c++) {
            text.append("第").append(c).append("章 山门").append(c).append('\n');
            for (int p = 0; p < 30; p++) {
                text.append("　　林川第").append(c).append("章第").append(p).append("段，站在山巅，望着天边的星河。\n");
            }
        }
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        // Java's UTF-8 encoder writes no byte order mark, so a correct first page shows the reader
        // found the encoding from the bytes alone.
        out.write(text.toString().getBytes(charset));
        out.close();
        return file;
    }

    private LocalBookDesc shelved(File file) {
        // The shelf name is the file name without .txt, such as 星河 for 星河.txt, which the title
        // view is expected to show.
        return BookLocal.saveBook(file.getName().replace(".txt", ""), file.getAbsolutePath());
    }

    /**
     * Searches the store by file path, one book at a time; null when no local book has that path.
     */
    private static LocalBookDesc fromShelf(String path) {
        for (BookDesc book : BookCatcher.findBookInStore(RuntimeEnvironment.getApplication())) {
            if (book instanceof LocalBookDesc && path.equals(((LocalBookDesc) book).getFilePath())) {
                return (LocalBookDesc) book;
            }
        }
        return null;
    }

    private LocalReaderActivity open(LocalBookDesc book) throws Exception {
        Activity shelf = Robolectric.buildActivity(Activity.class).setup().get();
        LocalReaderActivity.start(shelf, book);
        Intent started = shadowOf(shelf).getNextStartedActivity();
        controller = Robolectric.buildActivity(LocalReaderActivity.class, started).setup();
        final LocalReaderActivity reader = controller.get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Also stops when the reader is finishing, so a book that cannot be opened does
                // not wait out the full timeout.
                return reader.isFinishing() || (reader.getBookReader() != null && !reader.readingBoard.isLoading());
            }
        });
        return reader;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void touch(Activity activity, float x, float y, float toX, float toY) {
        // Builds a gesture from (x, y) to (toX, toY): a DOWN, then five MOVEs 20 ms apart, each a
        // further fifth of the way, then an UP at 400 ms. From x = 100 to toX = 0, the moves fall
        // at 80, 60, 40, 20 and 0; equal start and end points make a tap.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
                    x + (toX - x) * i / 5, y + (toY - y) * i / 5, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, toX, toY, 0));
        // Runs what the touch handlers posted before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readsInTheFilesEncodingFromTheLastPosition() throws Exception {
        File gbk = txt(folder.getRoot(), "星河.txt", "GBK", 3);
        LocalReaderActivity reader = open(shelved(gbk));
        assertTrue(reader.readingBoard.getPageText().startsWith("第1章 山门1\n　　林川第1章第0段，站在山巅"));
        assertEquals("第1章 山门1", text(reader, R.id.t_above_chaptername));
        assertEquals("星河", text(reader, R.id.t_above_bookname));
        reader.readingBoard.nextPage();
        reader.readingBoard.nextPage();
        String third = reader.readingBoard.getPageText();
        // The start offset of the third page; a positive value shows the two turns moved forward.
        final long position = reader.readingBoard.getPageStart();
        assertTrue(position > 0);
        controller.pause().stop().destroy();
        final String path = gbk.getAbsolutePath();
        // Destroying the reader is expected to save this offset to the shelf record; the test
        // polls until the record matches.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return fromShelf(path).getLastReadPosition() == position;
            }
        });
        reader = open(fromShelf(path));
        assertEquals(third, reader.readingBoard.getPageText());
        // Turning back from the restored page must move before the saved offset.
        reader.readingBoard.previousPage();
        assertTrue(reader.readingBoard.getPageStart() < position);
        // UTF-8, no byte order mark
        reader = open(shelved(txt(folder.getRoot(), "剑尊.txt", "UTF-8", 2)));
        assertTrue(reader.readingBoard.getPageText().startsWith("第1章 山门1\n　　林川第1章第0段"));
    }

    @Test
    public void catalogAndBookmarks() throws Exception {
        LocalBookDesc book = shelved(txt(folder.getRoot(), "星河.txt", "GBK", 3));
        LocalReaderActivity reader = open(book);
        reader.findViewById(R.id.menu_catalog).performClick();
        assertEquals(View.VISIBLE, reader.catalogView.getVisibility());
        ListView list = (ListView) reader.findViewById(R.id.list);
        // One row per chapter of the three-chapter book.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("第2章 山门2", text(row.findViewById(R.id.catalog_title)));
        row.performClick();
        assertEquals(View.GONE, reader.catalogView.getVisibility());
        assertTrue(reader.readingBoard.getPageText().startsWith("第2章 山门2"));
        reader.readingBoard.nextPage();
        long marked = reader.readingBoard.getPageStart();
        reader.findViewById(R.id.menu_bookmark).performClick();
        assertEquals("添加书签成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, BookLocal.findBookMarkList(book).size());
        assertEquals(marked, BookLocal.findBookMarkList(book).get(0).getPosition());
        // the bookmark tab: its row, a jump to it, a delete after the confirmation
        reader.readingBoard.jumpTo(0);
        reader.showCatalog();
        reader.findViewById(R.id.bookmark_tab).performClick();
        assertEquals(1, list.getAdapter().getCount());
        row = list.getAdapter().getView(0, null, list);
        assertEquals("第2章", text(row.findViewById(R.id.bookmark_index)));
        row.performClick();
        assertEquals(marked, reader.readingBoard.getPageStart());
        reader.showCatalog();
        reader.findViewById(R.id.bookmark_tab).performClick();
        row = list.getAdapter().getView(0, null, list);
        // The row from getView has no parent, so it is added to a throwaway layout before the long
        // click.
        new FrameLayout(reader).addView(row);
        row.performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否删除书签", text(confirm.findViewById(R.id.dialog_message)));
        confirm.findViewById(R.id.dialog_ok).performClick();
        assertEquals(0, BookLocal.findBookMarkList(book).size());
        assertEquals(0, list.getAdapter().getCount());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void menuAutoTurnAndBrightness() throws Exception {
        LocalReaderActivity reader = open(shelved(txt(folder.getRoot(), "星河.txt", "GBK", 2)));
        int w = reader.screenWidth;
        int h = reader.screenHeight;
        // a tap in the middle opens the menu, a tap on its 自动翻页 starts turning pages
        touch(reader, w / 2, h / 2, w / 2, h / 2);
        assertTrue(reader.readMenu.isShowing());
        View button = reader.findViewById(R.id.menu_auto_read);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // Taps the button's centre in window coordinates, so the touch goes through the open menu.
        touch(reader, at[0] + button.getWidth() / 2f, at[1] + button.getHeight() / 2f,
                at[0] + button.getWidth() / 2f, at[1] + button.getHeight() / 2f);
        assertEquals("停止翻页", text(reader, R.id.menu_auto_read));
        long start = reader.readingBoard.getPageStart();
        // the timer's tick
        new ReadTimerTask(reader.readMenu).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reader.readingBoard.getPageStart() > start);
        // a slide upwards brightens the screen
        float before = reader.getWindow().getAttributes().screenBrightness;
        // From three quarters of the way down to one quarter, an upward slide in the same column.
        touch(reader, w / 2, h * 3 / 4, w / 2, h / 4);
        assertNotEquals(before, reader.getWindow().getAttributes().screenBrightness, 0.001f);
        // a slide to the left turns the page
        start = reader.readingBoard.getPageStart();
        // From three quarters across to one eighth, a slide to the left.
        touch(reader, w * 3 / 4, h / 2, w / 8, h / 2);
        assertTrue(reader.readingBoard.getPageStart() > start);
        reader.findViewById(R.id.menu_auto_read).performClick();
        assertEquals("自动翻页", text(reader, R.id.menu_auto_read));
    }

    @Test
    public void aFileThatCannotBeReadLeavesTheReader() throws Exception {
        File gone = txt(folder.getRoot(), "失踪.txt", "GBK", 1);
        LocalBookDesc book = shelved(gone);
        // The shelf keeps the record after the file is removed, so the reader opens on a path that
        // no longer exists.
        assertTrue(gone.delete());
        LocalReaderActivity reader = open(book);
        assertEquals("无法处理文件！", ShadowToast.getTextOfLatestToast());
        assertTrue(reader.isFinishing());
    }
}
