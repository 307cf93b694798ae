/*
 * Drives ActivityBookList under Robolectric against a local server started once per class. Before
 * every test the shelf is seeded with two online books, written straight into the "book" table,
 * and two local entries: one readable TXT file and one EPUB entry whose file is never created.
 * Tests open the activity with open() and switch between online, local and all books through
 * menu(). They read the list back through rows() as "title|mark" strings and act on rows with
 * tap() and longPress(), whose positions include the search header. Asynchronous results are
 * awaited by polling, with the main looper idled between tries.
 */
package com.selsaria.book.noverls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.ui.account.ActivityPersonalCenter;
import com.selsaria.book.noverls.ui.ad.ActivityAdAppList;
import com.selsaria.book.noverls.ui.local_read.ActivityFileList;
import com.selsaria.book.noverls.ui.read.ActivityRead;
import com.selsaria.book.noverls.ui.read.BookType;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * The shelf tab (ActivityBookList): online and local books, search, opening, the long-press menu,
 * a local book whose file is gone, import, and the header's buttons and ads.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfTabTest {

    /**
     * The local TXT book written in shelf(), holding a single chapter.
     */
    File txt;

    @BeforeClass
    public static void server() throws Exception {
        // start(0) hands back the server's port, and proxyTo sends the app's requests there;
        // because this runs in a static method, every test in the class shares the one server.
        StandInServer.proxyTo(StandInServer.start(0));
    }

    @Before
    public void shelf() throws Exception {
        // 星河剑尊 (1001) has 12 chapters at the stand-in; the shelf knows 3 of them
        ContentValues values = new ContentValues();
        // The same ContentValues is reused for both rows: each put for the second book overwrites
        // the first book's value before the second insert.
        values.put("id", 1001);
        values.put("title", "星河剑尊");
        values.put("chapter_count", 3);
        values.put("add_time", 2);
        Reader.getInstance().getDatabase().insert("book", null, values);
        values.put("id", 1002);
        values.put("title", "青衫剑客");
        values.put("chapter_count", 99);
        values.put("add_time", 1);
        Reader.getInstance().getDatabase().insert("book", null, values);
        // Only this file exists on disk. The EPUB added below is registered without ever being
        // written, which is what the missing-file test relies on.
        txt = new File(Environment.getExternalStorageDirectory(), "山海.txt");
        FileOutputStream out = new FileOutputStream(txt);
        out.write("第1章 开始\n山海之间。\n".getBytes("UTF-8"));
        out.close();
        Reader.getAppCallback().getLocalBookManager().addBook(txt);
        Reader.getAppCallback().getLocalBookManager().addBook(new File(Environment.getExternalStorageDirectory(), "不见了.epub"));
    }

    static void await(Activity activity, String text, int viewId) throws Exception {
        // Polls up to 200 times, sleeping 10 ms and running queued main-looper work each time, so
        // it gives up after roughly two seconds without failing; a timeout shows only in the
        // caller's next assertion.
        for (int i = 0; i < 200 && !text.equals(rows(activity).toString()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The rows of the list, below the search header: title|mark. */
    static List<String> rows(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.listBooks);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<String>();
        // Starts after the header views, so index 0 of the result is the first book rather than
        // the search header. A row whose mark view is hidden yields the bare title, e.g. "青衫剑客"
        // beside "星河剑尊|更新".
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView mark = (TextView) row.findViewById(R.id.shelfBookMark);
            rows.add(((TextView) row.findViewById(R.id.shelfBookTitle)).getText()
                    + (mark.getVisibility() == View.VISIBLE ? "|" + mark.getText() : ""));
        }
        return rows;
    }

    /** A tap on a row, as the list hands it on. */
    public static void tap(ListView list, int position) {
        // The position is also passed as the row id, so a listener that reads the id sees the same
        // number.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static void longPress(ListView list, int position) {
        // Calls the registered long-click listener directly instead of simulating a touch, so the
        // test only needs the listener to be set.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list),
                position, position);
    }

    static ActivityBookList open() {
        return Robolectric.buildActivity(ActivityBookList.class, new Intent()).setup().get();
    }

    static void menu(ActivityBookList shelf, int item) {
        // Clicking the header shows the menu panel; the assertion fails early if it did not open,
        // before the item click would act on a hidden view.
        shelf.findViewById(R.id.headerLayout).performClick();
        assertEquals(View.VISIBLE, shelf.findViewById(R.id.shelfMenuView).getVisibility());
        shelf.findViewById(item).performClick();
    }

    @Test
    public void listsOnlineBooksWithTheNewChapterMarkThenLocalAndAll() throws Exception {
        ActivityBookList shelf = open();
        // the shelf asks the stand-in for new chapters while shown
        await(shelf, "[星河剑尊|更新, 青衫剑客]", R.id.listBooks);
        // 1002, stored with 99 known chapters, shows no mark, so only 1001 carries "更新".
        assertEquals("[星河剑尊|更新, 青衫剑客]", rows(shelf).toString());
        menu(shelf, R.id.localEpubBook);
        assertEquals("本地图书", ((TextView) shelf.findViewById(R.id.headerView)).getText());
        assertEquals("[不见了|EPUB, 山海|TXT]", rows(shelf).toString());
        menu(shelf, R.id.allBook);
        assertEquals("全部图书", ((TextView) shelf.findViewById(R.id.headerView)).getText());
        assertEquals(View.GONE, shelf.findViewById(R.id.shelfMenuView).getVisibility());
        assertEquals("[星河剑尊|更新, 青衫剑客, 不见了|EPUB, 山海|TXT]", rows(shelf).toString());
    }

    @Test
    public void localBooksStayListedWhenTheOnlineShelfIsEmpty() {
        // Empties the online shelf, so only the two local entries remain.
        Reader.getInstance().getDatabase().delete("book", null, null);
        ActivityBookList shelf = open();
        menu(shelf, R.id.localEpubBook);
        // onDataChanged is called directly after switching to local books, to check that a refresh
        // with an empty online shelf neither hides the list nor shows the empty tip.
        shelf.onDataChanged();
        assertEquals(View.VISIBLE, shelf.findViewById(R.id.listBooks).getVisibility());
        assertEquals(View.GONE, shelf.findViewById(R.id.textEmptyListTip).getVisibility());
        assertEquals("[不见了|EPUB, 山海|TXT]", rows(shelf).toString());
    }

    @Test
    public void searchingNarrowsTheShelf() {
        ActivityBookList shelf = open();
        ((EditText) shelf.searchHeader.findViewById(R.id.editSearchKey)).setText("青衫");
        assertEquals("[青衫剑客]", rows(shelf).toString());
        shelf.searchHeader.findViewById(R.id.bnClearEdit).performClick();
        // Clearing the key brings back both online books of the default view.
        assertEquals(2, rows(shelf).size());
    }

    @Test
    public void tappingABookOpensTheReaderWithItsType() {
        ActivityBookList shelf = open();
        ListView list = (ListView) shelf.findViewById(R.id.listBooks);
        // Header count plus one is the second book row, 青衫剑客 (id 1002). The same ListView is
        // reused after the menu switch, where the second local row is 山海, the TXT book.
        tap(list, list.getHeaderViewsCount() + 1);
        Intent intent = shadowOf(shelf).getNextStartedActivity();
        assertEquals(ActivityRead.class.getName(), intent.getComponent().getClassName());
        assertEquals(1002, intent.getIntExtra("book_id", -1));
        assertEquals(BookType.kOnlineBook.ordinal(), intent.getIntExtra("book_type", -1));
        menu(shelf, R.id.localEpubBook);
        tap(list, list.getHeaderViewsCount() + 1);
        intent = shadowOf(shelf).getNextStartedActivity();
        assertEquals(BookType.kLocalTxtBook.ordinal(), intent.getIntExtra("book_type", -1));
    }

    @Test
    public void theLongPressMenuRemovesTheBookAndDeletesItsChapters() throws Exception {
        // A chapter file for 1002 is created so the delete-chapters item has something to remove.
        File chapters = new File(Reader.getInstance().getBookDir() + "1002");
        chapters.mkdirs();
        new File(chapters, "1.txt").createNewFile();
        ActivityBookList shelf = open();
        ListView list = (ListView) shelf.findViewById(R.id.listBooks);
        int row = list.getHeaderViewsCount() + 1;
        longPress(list, row);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The long-press menu has three items: index 2 deletes the chapter directory, index 1
        // removes the book from the shelf, and index 0 opens its details, as the steps below show.
        assertEquals(3, menu.getListView().getAdapter().getCount());
        shadowOf(menu.getListView()).performItemClick(2);
        assertFalse(chapters.exists());
        longPress(list, row);
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        assertEquals("青衫剑客已移出书架", ShadowToast.getTextOfLatestToast());
        // The mark is stripped because no wait was made for the chapter check, so the remaining
        // row may or may not carry it yet.
        assertEquals("[星河剑尊]", rows(shelf).toString().replace("|更新", ""));
        Cursor cursor = Reader.getInstance().getDatabase().rawQuery("SELECT id FROM book", null);
        assertEquals(1, cursor.getCount());
        cursor.close();
        // After the removal, the header-count position is 星河剑尊, the only book left.
        longPress(list, list.getHeaderViewsCount());
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        assertEquals(ActivityBookInfo.class.getName(), shadowOf(shelf).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLocalBookWhoseFileIsGoneIsOfferedForDeletion() {
        ActivityBookList shelf = open();
        menu(shelf, R.id.localEpubBook);
        ListView list = (ListView) shelf.findViewById(R.id.listBooks);
        // Header count is the first local row, 不见了, whose file was never created: no reader is
        // started, and a confirmation view appears instead.
        tap(list, list.getHeaderViewsCount());
        assertTrue(shadowOf(shelf).getNextStartedActivity() == null);
        // The prompt is found as the third child of the root layout; clicking alertRight confirms,
        // and the entry is dropped from the list.
        View dialog = ((android.view.ViewGroup) shelf.findViewById(R.id.rootView)).getChildAt(2);
        assertTrue(dialog instanceof AlertDialog2);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        dialog.findViewById(R.id.alertRight).performClick();
        assertEquals("[山海|TXT]", rows(shelf).toString());
    }

    @Test
    public void importedFilesSwitchTheShelfToLocalBooks() {
        ActivityBookList shelf = open();
        shelf.findViewById(R.id.importView).performClick();
        // Import starts the file list for a result. Returning RESULT_OK with no data is enough to
        // switch both the header and the list to local books.
        Intent intent = shadowOf(shelf).getNextStartedActivityForResult().intent;
        assertEquals(ActivityFileList.class.getName(), intent.getComponent().getClassName());
        shadowOf(shelf).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals("本地图书", ((TextView) shelf.findViewById(R.id.headerView)).getText());
        assertEquals("[不见了|EPUB, 山海|TXT]", rows(shelf).toString());
    }

    @Test
    public void theHeaderOpensItsScreensAndTheAdsShowNothing() throws Exception {
        ActivityBookList shelf = open();
        // With no messages, the count badge is invisible rather than gone.
        assertEquals(View.INVISIBLE, shelf.findViewById(R.id.messageCount).getVisibility());
        shelf.findViewById(R.id.imaPersonal).performClick();
        assertEquals(ActivityPersonalCenter.class.getName(), shadowOf(shelf).getNextStartedActivity().getComponent().getClassName());
        shelf.findViewById(R.id.bnComment).performClick();
        assertEquals(ActivityAdAppList.class.getName(), shadowOf(shelf).getNextStartedActivity().getComponent().getClassName());
        // the ad command comes from the stand-in; 3 s later the GDT stand-in answers no ad
        View ads = shelf.searchHeader.findViewById(R.id.ads);
        // Waits up to about two seconds for the ad container in the search header to receive its
        // single child.
        for (int i = 0; i < 200 && ((android.view.ViewGroup) ads).getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, ((android.view.ViewGroup) ads).getChildCount());
        // Advances the main looper's clock by three seconds, enough for the reply noted above,
        // after which the whole container is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, ads.getVisibility());
    }
}
