/*
 * Checks three club lists against ClubServer: the message center, the user's own posts and the
 * posts the user replied to. Each list's adapter ends in one footer row, which rows and titles
 * leave out and whose button loads the next page. Rows are built through the adapter's getView and
 * clicked directly, and the screens they open are read from the shadow's queue of activities
 * started for result. Detail results are handed back with receiveResult carrying a post_id, and
 * the own-posts list removes that post.
 */
package com.selsaria.book.noverls.ui.account;

import static com.selsaria.book.noverls.ui.account.AccountTests.await;
import static com.selsaria.book.noverls.ui.account.AccountTests.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.bookclub.discuss.post.PostService;
import com.selsaria.book.noverls.model.bookclub.discuss.post.PublishCallback;
import com.selsaria.book.noverls.ui.book_club.discuss_area.ActivityClubPostInfoShow;
import com.selsaria.book.noverls.ui.book_club.discuss_area.ActivityCommentShow;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import standin.ClubServer;

/**
 * The friends' messages, my posts and my replies: paged from the stand-in; a tap opens the post or comment.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubListsTest {

    @BeforeClass
    public static void server() throws Exception {
        AccountTests.server();
    }

    /** Waits for the list's rows (the footer not counted) to reach count. */
    private static ListView rows(Activity screen, final int count) throws Exception {
        // Polls because pages arrive from request threads; with count 10 it waits until the
        // adapter reports at least 11 entries.
        final ListView list = (ListView) screen.findViewById(R.id.listItems);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() - 1 >= count;
            }
        });
        return list;
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, whose own click handler opens
        // the detail screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        // Stops one short of the adapter count, so the footer row is skipped.
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.itemTitle)).getText().toString());
        }
        return titles;
    }

    private static String opened(Activity screen) {
        // Takes the next queued start, so each call consumes one entry; a second read for the same
        // tap would see the next tap's screen.
        return shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName();
    }

    @Test
    public void messagesComeTenAPageAndOpenThePostOrComment() throws Exception {
        signIn("13800000001", "book123");
        ActivityMessageCenter center = Robolectric.buildActivity(ActivityMessageCenter.class).setup().get();
        ListView list = rows(center, 10);
        // Exactly 11: a full first page of ten rows plus the footer.
        assertEquals(11, list.getAdapter().getCount());
        // Tapping the footer loads page two; waiting for 12 rows and then finding footerContent
        // hidden shows the list has nothing more to load.
        center.findViewById(R.id.bnListfooterBn).performClick();
        list = rows(center, 12);
        assertFalse(center.findViewById(R.id.footerContent).isShown());
        // Row 0 and row 1 open different screens, the post view and the comment view.
        row(list, 0).performClick();
        assertEquals(ActivityClubPostInfoShow.class.getName(), opened(center));
        row(list, 1).performClick();
        assertEquals(ActivityCommentShow.class.getName(), opened(center));
    }

    @Test
    public void myPostsListWhatIWroteAndDropADeletedOne() throws Exception {
        signIn("13800000001", "book123");
        ActivityMyPublishClubPost posts = Robolectric.buildActivity(ActivityMyPublishClubPost.class).setup().get();
        ListView list = rows(posts, 1);
        List<String> before = titles(list);
        assertTrue(before.contains("星河剑诀第三式解析"));
        assertFalse(before.contains("林川会不会回边陲小镇"));
        row(list, before.indexOf("星河剑诀第三式解析")).performClick();
        Intent open = shadowOf(posts).getNextStartedActivityForResult().intent;
        assertEquals(ActivityClubPostInfoShow.class.getName(), open.getComponent().getClassName());
        // The result names post 104, which the list removes without reloading: one title fewer,
        // and the tapped one is gone.
        shadowOf(posts).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("post_id", 104L));
        List<String> after = titles(list);
        assertEquals(before.size() - 1, after.size());
        assertFalse(after.contains("星河剑诀第三式解析"));
    }

    @Test
    public void afterADeletedPostTheNextPageShowsEveryOtherPostOnce() throws Exception {
        signIn("13400000004", "pass504");
        // Counts every callback, successful or not, so the wait ends once all 11 publish requests
        // have answered.
        final AtomicInteger published = new AtomicInteger();
        List<String> expected = new ArrayList<String>();
        for (int i = 1; i <= 11; i++) {
            expected.add("帖子" + i);
            new PostService().publishPost(1003, "帖子" + i, "内容", new PublishCallback() {
                public void onPostResult(boolean successful, String message) {
                    published.incrementAndGet();
                }
            });
        }
        await(new Callable<Boolean>() {
            public Boolean call() {
                return published.get() == 11;
            }
        });
        ActivityMyPublishClubPost posts = Robolectric.buildActivity(ActivityMyPublishClubPost.class).setup().get();
        // Eleven posts at ten per page leave the first page full and one post for page two.
        ListView list = rows(posts, 10);
        // the fifth post is deleted on the server; its detail screen's result drops it here
        String deleted = titles(list).get(4);
        View fifth = row(list, 4);
        long postId = ((ClubPostItemView) fifth).getPost().getPostId();
        JsonArray onServer = ClubServer.club(1003).getAsJsonArray("posts");
        // Walks backwards so removing an entry does not shift the entries still to be checked.
        for (int i = onServer.size() - 1; i >= 0; i--) {
            if (onServer.get(i).getAsJsonObject().get("id").getAsLong() == postId) {
                onServer.remove(i);
            }
        }
        fifth.performClick();
        Intent open = shadowOf(posts).getNextStartedActivityForResult().intent;
        // Delivering the detail screen's result removes the row locally, leaving nine rows, before
        // page two is requested.
        shadowOf(posts).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("post_id", postId));
        posts.findViewById(R.id.bnListfooterBn).performClick();
        // The nine remaining rows plus the eleventh post give ten. Sorting both lists makes the
        // check ignore order, so it fails only if a post is missing or appears twice.
        List<String> shown = titles(rows(posts, 10));
        expected.remove(deleted);
        Collections.sort(expected);
        Collections.sort(shown);
        assertEquals(expected, shown);
    }

    @Test
    public void myRepliesListThePostsIAnswered() throws Exception {
        signIn("13800000001", "book123");
        ActivityMyReplyClubPost replies = Robolectric.buildActivity(ActivityMyReplyClubPost.class).setup().get();
        ListView list = rows(replies, 1);
        assertTrue(titles(list).contains("第十二章伏笔太妙了"));
        row(list, titles(list).indexOf("第十二章伏笔太妙了")).performClick();
        assertEquals(ActivityClubPostInfoShow.class.getName(), opened(replies));
    }

    @Test
    public void myPostsNeedASignedInUser() throws Exception {
        // There is no signIn here, so the page request fails and the footer becomes the retry
        // button.
        ActivityMyPublishClubPost posts = Robolectric.buildActivity(ActivityMyPublishClubPost.class).setup().get();
        final TextView retry = (TextView) posts.findViewById(R.id.bnListfooterBn);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return retry.isShown();
            }
        });
        assertEquals("加载失败，点击重试", retry.getText().toString());
    }
}
