/*
 * Drives the club discussion screens under Robolectric against the server StandInServer starts:
 * ActivityClubPostList for a club's new and hot posts, and ActivityClubPostInfoShow for one post.
 * The open helpers call each screen's static start from the host activity, then build the activity
 * from the intent that call recorded. Posts load asynchronously, so tests poll with await until
 * rows or a title appear. Server-side effects are read back through ClubServer and
 * CommentTest.post, and the user set by CommentTest.logIn decides whether the delete button shows.
 */
package com.selsaria.book.noverls.ui.book_club.discuss_area;

import static com.selsaria.book.noverls.BookDetailTest.await;
import static com.selsaria.book.noverls.ui.book_club.ChaseChapterTest.awaitToast;
import static com.selsaria.book.noverls.ui.book_club.ChaseChapterTest.host;
import static com.selsaria.book.noverls.ui.book_club.ChaseChapterTest.text;
import static com.selsaria.book.noverls.ui.book_club.discuss_area.CommentTest.logIn;
import static com.selsaria.book.noverls.ui.book_club.discuss_area.CommentTest.post;
import static com.selsaria.book.noverls.ui.book_club.discuss_area.CommentTest.publish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selsaria.book.noverls.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import standin.ClubServer;
import standin.StandInServer;

/**
 * The discussion area: a club's new and hot posts, page by page; a post with its
 * comments; commenting, reporting and deleting the post, whose id goes back to the list.
 */
@RunWith(RobolectricTestRunner.class)
public class PostTest {

    @BeforeClass
    public static void server() throws Exception {
        // start(0) returns the port the server listens on, which proxyTo takes; this runs once,
        // before any screen here loads.
        StandInServer.proxyTo(StandInServer.start(0));
    }

    /**
     * The list carries header or footer views, so its adapter is a HeaderViewListAdapter; the
     * wrapped adapter counts only posts, so position 0 is the first post.
     */
    private static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String title(ListView list, int position) {
        // Builds a fresh row, with no view to reuse, and keeps the text before the first line
        // break, which the assertions treat as the post title.
        return ((TextView) rows(list).getView(position, null, list)).getText().toString().split("\n")[0];
    }

    private static ActivityClubPostList openList(int clubId) {
        Activity host = host();
        ActivityClubPostList.start(host, clubId, "星河剑尊");
        // start only records the intent on the host's shadow; getNextStartedActivity takes it, and
        // setup runs the screen through create, start and resume.
        return Robolectric.buildActivity(ActivityClubPostList.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static ActivityClubPostInfoShow openPost(long postId) throws Exception {
        Activity host = host();
        // 1001 is the club the post belongs to, the same id passed to post(1001, …). The post
        // loads asynchronously, so this returns only once the title view has text.
        ActivityClubPostInfoShow.start(host, 1, postId, 1001);
        final ActivityClubPostInfoShow screen = Robolectric.buildActivity(ActivityClubPostInfoShow.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text(screen, R.id.bookPostTitle).length() > 0;
            }
        });
        return screen;
    }

    private static void awaitRows(final ListView list, final int count) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Matches an exact count, so a list that holds more rows than expected never
                // satisfies the wait.
                return rows(list).getCount() == count;
            }
        });
    }

    /**
     * Presses the positive button of the newest AlertDialog, which report and delete show before
     * they act.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void pagesTheNewPostsAndShowsTheHotOnes() throws Exception {
        ActivityClubPostList screen = openList(1001);
        ListView newPosts = (ListView) screen.findViewById(R.id.bookPostList);
        awaitRows(newPosts, 5);
        // The server keeps posts oldest first, so the last array element is the newest, and the
        // list shows it at position 0.
        String newest = ClubServer.club(1001).getAsJsonArray("posts").get(ClubServer.club(1001).getAsJsonArray("posts").size() - 1)
                .getAsJsonObject().get("title").getAsString();
        assertEquals(newest, title(newPosts, 0));
        int total = ClubServer.club(1001).getAsJsonArray("posts").size();
        // A single footer click is expected to load the rest; once every post shows, the footer is
        // removed, leaving zero footer views.
        newPosts.findViewById(R.id.bnListfooterBn).performClick();
        awaitRows(newPosts, total);
        assertEquals(0, newPosts.getFooterViewsCount());

        ((RadioButton) screen.findViewById(R.id.ckPostHot)).setChecked(true);
        ListView hotPosts = (ListView) screen.findViewById(R.id.bookHotPostList);
        awaitRows(hotPosts, 5);
        assertEquals("第十二章伏笔太妙了", title(hotPosts, 0));

        // A tap on a hot row starts the post screen; the intent is only checked, not built into an
        // activity.
        rows(hotPosts).getView(0, null, hotPosts).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityClubPostInfoShow.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aClubWithoutPostsSaysSoThenShowsItsFirstPost() throws Exception {
        logIn(504);
        // Club 1003 has no posts, so the tips view shows and the list is gone until a post exists.
        ActivityClubPostList screen = openList(1003);
        final View tips = screen.findViewById(R.id.tips);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return tips.getVisibility() == View.VISIBLE;
            }
        });
        ListView newPosts = (ListView) screen.findViewById(R.id.bookPostList);
        assertEquals(View.GONE, newPosts.getVisibility());

        screen.findViewById(R.id.bnNavbarRight).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        Activity publish = publish(opened, "长安夜雨第一帖", "沙发");
        // CommentTest.publish fills in and sends the publish screen; receiveResult hands its
        // result code back, and the list then shows the new post and hides the tips.
        shadowOf(screen).receiveResult(opened, shadowOf(publish).getResultCode(), null);
        awaitRows(newPosts, 1);
        assertEquals("长安夜雨第一帖", title(newPosts, 0));
        assertEquals(View.VISIBLE, newPosts.getVisibility());
        assertEquals(View.GONE, tips.getVisibility());
    }

    @Test
    public void showsThePostCommentsOnItAndReportsIt() throws Exception {
        logIn(504);
        // Post 102 is by another user than 504, so its delete button stays hidden.
        final ActivityClubPostInfoShow screen = openPost(102);
        assertEquals("林川会不会回边陲小镇", text(screen, R.id.bookPostTitle));
        assertEquals("林川会不会回边陲小镇，大家怎么看？", text(screen, R.id.bookPostContent));
        assertEquals("书友502", text(screen, R.id.poster));
        assertEquals("0", text(screen, R.id.commentCount));
        assertEquals(View.GONE, screen.findViewById(R.id.delete).getVisibility());

        // The comment button opens the input bar; send posts its text, and both the shown count
        // and the server's comment array go from zero to one.
        screen.findViewById(R.id.comment).performClick();
        ((EditText) screen.findViewById(R.id.editToolBarText)).setText("会回去的");
        screen.findViewById(R.id.button).performClick();
        awaitToast("评论发布成功");
        assertEquals("1", text(screen, R.id.commentCount));
        assertEquals("会回去的", post(1001, 102).getAsJsonArray("comments").get(0).getAsJsonObject().get("content").getAsString());
        ListView comments = (ListView) screen.findViewById(R.id.commentsListView);
        assertEquals(1, rows(comments).getCount());

        // Read before reporting so the new report sits at that index, however many reports earlier
        // tests left in the shared list.
        final int reports = ClubServer.POST_REPORTS.size();
        screen.findViewById(R.id.bn_report).performClick();
        confirm();
        awaitToast("举报成功");
        assertEquals(102, ClubServer.POST_REPORTS.get(reports).get("pid").getAsInt());
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        logIn(504);
        ActivityClubPostInfoShow screen = openPost(103);
        // Send with nothing typed only shows a toast; the server's comment array stays empty.
        screen.findViewById(R.id.button).performClick();
        assertEquals("发送的内容不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, post(1001, 103).getAsJsonArray("comments").size());
    }

    @Test
    public void deletesOwnPostAndTheListDropsIt() throws Exception {
        // User 501 wrote the newest post of club 1001, the one tapped below, so its delete button
        // is shown.
        logIn(501);
        ActivityClubPostList list = openList(1001);
        ListView newPosts = (ListView) list.findViewById(R.id.bookPostList);
        awaitRows(newPosts, 5);
        assertEquals("新人报到，一口气追到最新", title(newPosts, 0));

        rows(newPosts).getView(0, null, newPosts).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        final ActivityClubPostInfoShow screen = Robolectric.buildActivity(ActivityClubPostInfoShow.class, opened).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text(screen, R.id.bookPostTitle).length() > 0;
            }
        });
        // Deleting needs the dialog confirmed; the screen then finishes with RESULT_OK, and post
        // 107, the tapped one, is gone from the server.
        screen.findViewById(R.id.delete).performClick();
        confirm();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertNull(post(1001, 107));

        // The result intent carries the deleted post back; the row is gone with no wait, so the
        // next newest title is at position 0.
        shadowOf(list).receiveResult(opened, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals("师父到底是什么来头", title(newPosts, 0));
    }
}
