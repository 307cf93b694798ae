/*
 * Checks the import of TXT files from external storage into the local shelf. Each test opens
 * LocalFileListActivity from a bare Shelf activity and polls with LocalReaderTest.await until the
 * scan or the import shows in the status text. The shelf is read back through BookCatcher's store,
 * and a second scan is expected to list only the file left out of the import. Without mounted
 * storage, the scan is expected to fail with a status text and a toast.
 */
package com.selsaria.book.noverls.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.bookcatch.BookCatcher;
import com.melneza.bookcatch.local.vo.LocalBookDesc;
import com.melneza.bookcatch.vo.BookDesc;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.activity.BaseActivity;
import com.selsaria.book.noverls.entity.FileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Importing local TXT books (LocalFileListActivity.start): the TXT files of the storage, chosen with
 * their check buttons, join the local shelf.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalFileListTest {

    /** The screen the import starts from. */
    public static class Shelf extends BaseActivity {
    }

    /**
     * Builds the list screen from the intent LocalFileListActivity.start sent, so it opens as from
     * the app.
     */
    private static LocalFileListActivity open() {
        Shelf shelf = Robolectric.buildActivity(Shelf.class).setup().get();
        LocalFileListActivity.start(shelf);
        Intent started = shadowOf(shelf).getNextStartedActivity();
        return Robolectric.buildActivity(LocalFileListActivity.class, started).setup().get();
    }

    /**
     * Collects the file paths of every local book in the store; other kinds of BookDesc are
     * skipped.
     */
    private static List<String> shelfPaths() {
        List<String> paths = new ArrayList<String>();
        for (BookDesc book : BookCatcher.findBookInStore(RuntimeEnvironment.getApplication())) {
            if (book instanceof LocalBookDesc) {
                paths.add(((LocalBookDesc) book).getFilePath());
            }
        }
        return paths;
    }

    @Test
    public void theChosenTxtFilesJoinTheLocalShelf() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File books = new File(Environment.getExternalStorageDirectory(), "books");
        books.mkdirs();
        // Writes six one-chapter books, the even ones in UTF-8 and the odd ones in GBK, so the
        // scan meets both encodings.
        for (int i = 1; i <= 6; i++) {
            LocalReaderTest.txt(books, "书" + i + ".txt", i % 2 == 0 ? "UTF-8" : "GBK", 1);
        }
        // A file without the .txt ending that the scan must not count: the status expects 6, not
        // 7.
        LocalReaderTest.txt(books, "封面.jpg", "GBK", 1);
        // the store is opened once per process and may hold other tests' books
        int before = shelfPaths().size();
        final LocalFileListActivity screen = open();
        final TextView status = (TextView) screen.findViewById(R.id.file_list_search_text);
        // Waits until the status text reports six books and the file list holds all six.
        LocalReaderTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return status.getText().toString().equals("扫描到6本TXT书籍") && screen.files.size() == 6;
            }
        });
        ListView list = (ListView) screen.findViewById(R.id.book_file_view);
        assertEquals(6, list.getAdapter().getCount());
        // all, then one of them off again with its check button
        screen.findViewById(R.id.file_list_all).performClick();
        FileInfo left = screen.files.get(0);
        // A fresh row view for the first file; clicking its check button deselects that file after
        // the select-all.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_book_remove).performClick();
        assertFalse(screen.selectedFiles.contains(left));
        screen.findViewById(R.id.file_list_sure).performClick();
        LocalReaderTest.await(new Callable<Boolean>() {
            public Boolean call() {
                // Five files were chosen, so the wait ends at five finished tasks with the status
                // text showing the scan count.
                return screen.finishedTasks == 5 && status.getText().toString().equals("扫描到6本TXT书籍");
            }
        });
        assertEquals(before + 5, shelfPaths().size());
        assertFalse(shelfPaths().contains(left.getPath()));
        // the next scan leaves out what the shelf has
        final LocalFileListActivity again = open();
        LocalReaderTest.await(new Callable<Boolean>() {
            public Boolean call() {
                // The progress view going GONE marks the end of the second scan.
                return again.progressView.getVisibility() == android.view.View.GONE;
            }
        });
        assertEquals(1, again.files.size());
        assertEquals(left, again.files.get(0));
    }

    @Test
    public void withoutStorageTheScanFails() throws Exception {
        // With unmounted storage, the scan has no files to reach.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        final LocalFileListActivity screen = open();
        final TextView status = (TextView) screen.findViewById(R.id.file_list_search_text);
        LocalReaderTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return status.getText().toString().equals("扫描本地书籍失败！");
            }
        });
        assertEquals("请检查SD卡是否存在！", ShadowToast.getTextOfLatestToast());
    }
}
