/*
 * Checks the personal centre's system message list against the server started by AccountTests. It
 * covers the unread count the book fetcher reports, the rows the screen loads, and the retry
 * footer when no user is signed in. The count is read from the same MessageListModel that the
 * screen clears when it marks messages read.
 */
package com.selsaria.book.noverls.ui.account;

import static com.selsaria.book.noverls.ui.account.AccountTests.await;
import static com.selsaria.book.noverls.ui.account.AccountTests.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.bookmodel.MessageListModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The message lists of the personal centre, paged from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @BeforeClass
    public static void server() throws Exception {
        AccountTests.server();
    }

    /**
     * Builds a fresh row through the adapter and reads its itemText label.
     */
    static String rowText(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.itemText)).getText().toString();
    }

    @Test
    public void systemMessagesAreListedAndMarkedRead() throws Exception {
        signIn("13800000001", "book123");
        final MessageListModel model = Reader.getInstance().getBookFetcher();
        // The count text stays null until the refresh answers, which is what the wait checks.
        model.refreshMessageCount(true, null);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return model.getSystemMessageCountText() != null;
            }
        });
        assertEquals("3", model.getSystemMessageCountText());

        ActivitySystemMessageCenter screen = Robolectric.buildActivity(ActivitySystemMessageCenter.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.listItems);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Both must hold: four adapter entries, one more than the three unread, and the
                // count cleared once the screen has marked the messages read.
                return list.getAdapter().getCount() == 4 && model.getSystemMessageCountText() == null;
            }
        });
        assertEquals("欢迎来到书友圈，第1期活动开始啦", rowText(list, 0));
    }

    @Test
    public void aFailedPageOffersToRetry() throws Exception {
        // Nobody is signed in, so the first page fails with a toast and a retry footer.
        ActivitySystemMessageCenter screen = Robolectric.buildActivity(ActivitySystemMessageCenter.class).setup().get();
        final View retry = screen.findViewById(R.id.bnListfooterBn);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return retry.isShown();
            }
        });
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("加载失败，点击重试", ((TextView) retry).getText().toString());
    }
}
