/*
 * Drives the discussion-area screens: publishing a post, replying on a comment's screen to the
 * comment and to a reply, refusing empty input, closing after recreation, and deleting the
 * reader's own reply and comment. Helpers log in as a reader, look up posts and replies in
 * ClubServer's live JSON, and open a comment's screen the way a message or post screen launches
 * it. Assertions read the server's arrays after each action.
 */
package com.selsaria.book.noverls.ui.book_club.discuss_area;

import static com.selsaria.book.noverls.BookDetailTest.await;
import static com.selsaria.book.noverls.ui.book_club.ChaseChapterTest.awaitToast;
import static com.selsaria.book.noverls.ui.book_club.ChaseChapterTest.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.bookclub.discuss.CommentTarget;
import com.selsaria.book.noverls.model.bookmodel.AccountManager;
import com.selsaria.book.noverls.model.settings.club.CommentReplyInfo;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.ClubServer;
import standin.StandInServer;

/**
 * The discussion area: publishing a post, and on a comment's screen replying to
 * the comment or to a reply and deleting one's own reply or comment.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.proxyTo(StandInServer.start(0));
    }

    static void logIn(long uid) throws Exception {
        // Saves the uid and refreshes AccountManager, so screens opened afterwards act as that
        // reader.
        Reader.getInstance().saveUserId(new JSONObject().put("uid", uid));
        AccountManager.getInstance().refresh();
    }

    static JsonObject post(int clubId, long postId) {
        // Linear scan of the club's posts by id. Returns null when none matches.
        for (JsonElement e : ClubServer.club(clubId).getAsJsonArray("posts")) {
            if (e.getAsJsonObject().get("id").getAsLong() == postId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonArray replies(long postId, long commentId) {
        // Always searches club 1001. Returns null when the comment is absent. If the post is
        // missing, post returns null and this line throws.
        for (JsonElement e : post(1001, postId).getAsJsonArray("comments")) {
            if (e.getAsJsonObject().get("id").getAsLong() == commentId) {
                return e.getAsJsonObject().getAsJsonArray("replies");
            }
        }
        return null;
    }

    /** The publish screen the intent opens, once it has sent the title and content and closed. */
    static Activity publish(Intent intent, String title, String content) throws Exception {
        final Activity publish = Robolectric.buildActivity(ActivityPublishClubPost.class, intent).setup().get();
        ((EditText) publish.findViewById(R.id.title)).setText(title);
        ((EditText) publish.findViewById(R.id.content)).setText(content);
        publish.findViewById(R.id.bnNavbarRight).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return publish.isFinishing();
            }
        });
        return publish;
    }

    /** The comment's screen as a message or the post screen opens it. */
    private static ActivityCommentShow openComment(long postId, long commentId) throws Exception {
        Activity host = host();
        // launch only records the intent on host. The screen is then built from that intent so it
        // sees the same extras.
        ActivityCommentShow.launch(host, new CommentReplyInfo(commentId), null, new CommentTarget(postId, 1001), false, 1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        final ActivityCommentShow screen = Robolectric.buildActivity(ActivityCommentShow.class, intent).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The comment's content stays null until loading ends, so the wait ends once the
                // screen has data.
                return screen.comment.getContent() != null;
            }
        });
        return screen;
    }

    private static void send(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.editToolBarText)).setText(text);
        // The button sends whatever is in the toolbar field. The reply's target depends on what
        // was clicked before.
        screen.findViewById(R.id.button).performClick();
    }

    /** The first view of that class under the root, depth first. */
    private static <T extends View> T find(View root, Class<T> type) {
        // The root is checked before its children, so a match at the top is returned at once.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // For a view that is not a group, the instanceof test in the condition ends the loop
        // before any child is read.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void publishesAPostAndReturnsOk() throws Exception {
        logIn(504);
        // New posts are appended, so the published one will sit at index before.
        int before = ClubServer.club(1002).getAsJsonArray("posts").size();
        Activity host = host();
        ActivityPublishClubPost.launch(host, 2, 1002);
        Activity publish = publish(shadowOf(host).getNextStartedActivity(), "青衫剑客的结局", "猜猜看？");
        assertEquals("帖子发表成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        JsonArray posts = ClubServer.club(1002).getAsJsonArray("posts");
        assertEquals(before + 1, posts.size());
        assertEquals("青衫剑客的结局", posts.get(before).getAsJsonObject().get("title").getAsString());
        assertEquals("书友504", posts.get(before).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void aPostWithoutTitleIsRefused() throws Exception {
        logIn(504);
        int before = ClubServer.club(1002).getAsJsonArray("posts").size();
        Activity host = host();
        ActivityPublishClubPost.launch(host, 2, 1002);
        Activity publish = Robolectric.buildActivity(ActivityPublishClubPost.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) publish.findViewById(R.id.content)).setText("没有标题");
        // Only content is filled in. The missing title is refused on the click, so the toast is
        // checked without waiting and the post count stays the same.
        publish.findViewById(R.id.bnNavbarRight).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        assertEquals(before, ClubServer.club(1002).getAsJsonArray("posts").size());
    }

    @Test
    public void repliesToTheCommentThenToTheReply() throws Exception {
        logIn(504);
        ActivityCommentShow screen = openComment(101, 202);
        assertTrue(find(screen.findViewById(R.id.rootLL), CommentView.class) != null);
        send(screen, "第一章开头那句。");
        awaitToast("回复成功");
        // This is the server's live array, so later reads also see replies appended after this
        // point.
        JsonArray replies = replies(101, 202);
        assertEquals("第一章开头那句。", replies.get(replies.size() - 1).getAsJsonObject().get("content").getAsString());

        // Cleared so the next awaitToast waits for the second reply's toast, not the first one's.
        ShadowToast.reset();
        SubReplyView reply = find(screen.findViewById(R.id.rootLL), SubReplyView.class);
        assertEquals("书友504：第一章开头那句。", reply.getReplyView().getText().toString());
        // Clicking the reply makes it the target, so the next send answers it and is addressed to
        // its author, reader 504.
        reply.getReplyView().performClick();
        send(screen, "原来如此");
        awaitToast("回复成功");
        JsonObject last = replies.get(replies.size() - 1).getAsJsonObject();
        assertEquals("原来如此", last.get("content").getAsString());
        assertEquals("书友504", last.get("to_name").getAsString());
    }

    @Test
    public void anEmptyReplyIsNotSent() throws Exception {
        logIn(504);
        ActivityCommentShow screen = openComment(101, 201);
        int before = replies(101, 201).size();
        // Whitespace-only text is refused at once: the toast is checked without waiting, and no
        // reply is added.
        send(screen, "  ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, replies(101, 201).size());
    }

    @Test
    public void aRecreatedCommentScreenClosesInsteadOfCrashing() throws Exception {
        Activity host = host();
        ActivityCommentShow.launch(host, new CommentReplyInfo(201), null, new CommentTarget(101, 1001), false, 1);
        ActivityController<ActivityCommentShow> controller = Robolectric.buildActivity(ActivityCommentShow.class,
                shadowOf(host).getNextStartedActivity()).setup();
        // The screen rebuilt by recreate finishes instead of showing the comment.
        controller.recreate();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void deletesOwnReplyThenOwnCommentAndPassesItsIdBack() throws Exception {
        logIn(501);
        ActivityCommentShow screen = openComment(101, 201);
        SubReplyView reply = find(screen.findViewById(R.id.rootLL), SubReplyView.class);
        assertEquals("书友501：对，第一章就埋下了。", reply.getReplyView().getText().toString());
        // A long click on the reader's own reply asks for confirmation, and confirm accepts it.
        // Comment 201 then has no replies left.
        reply.getReplyView().performLongClick();
        confirm();
        awaitToast("回复删除成功");
        assertEquals(0, replies(101, 201).size());

        final ActivityCommentShow own = openComment(104, 203);
        // Child 1 of the CommentView is taken as the content text. The text check on the next line
        // guards that layout assumption.
        TextView content = (TextView) find(own.findViewById(R.id.rootLL), CommentView.class).getChildAt(1);
        assertEquals("第三式是守中带攻。", content.getText().toString());
        content.performLongClick();
        confirm();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return own.isFinishing();
            }
        });
        // Deleting the comment closes the screen with RESULT_OK and the deleted id under
        // commentId.
        assertEquals(Activity.RESULT_OK, shadowOf(own).getResultCode());
        assertEquals(203, shadowOf(own).getResultIntent().getLongExtra("commentId", 0));
        assertEquals(0, post(1001, 104).getAsJsonArray("comments").size());
    }
}
