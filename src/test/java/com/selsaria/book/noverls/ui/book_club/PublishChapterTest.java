/*
 * Publishes text for club 1003's chapter 5 from the publish screen. It checks that the text
 * becomes the newest vote candidate under the logged-in reader's name, and that empty text is
 * stopped on the screen.
 */
package com.selsaria.book.noverls.ui.book_club;

import static com.selsaria.book.noverls.BookDetailTest.await;
import static com.selsaria.book.noverls.ui.book_club.ChaseChapterTest.host;
import static com.selsaria.book.noverls.ui.book_club.ChaseChapterTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.bookmodel.AccountManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.ClubServer;
import standin.StandInServer;

/**
 * Chase chapters: publishing the text of the chapter under chase, which then waits
 * for the readers' votes.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishChapterTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.proxyTo(StandInServer.start(0));
    }

    @Before
    public void logIn() throws Exception {
        // Every test runs as reader 504, and the candidate's author is expected under that
        // reader's name.
        Reader.getInstance().saveUserId(new JSONObject("{\"uid\": 504}"));
        AccountManager.getInstance().refresh();
    }

    private static Activity openPublish() {
        Activity host = host();
        // Club 1003, chapter 5 and its title, the same arguments the club page would pass.
        ActivityPublishNewChapter.start(host, 1003, 5, "第5章");
        return opened(host);
    }

    @Test
    public void publishesTheChapterForTheVote() throws Exception {
        final Activity publish = openPublish();
        ((EditText) publish.findViewById(R.id.submitContent)).setText("第5章 雨夜\n长安的雨下了一夜。");
        publish.findViewById(R.id.bnNavbarRight).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The screen finishes only after a successful send, so this marks the reply's
                // arrival.
                return publish.isFinishing();
            }
        });
        assertEquals("发布成功，等待书友投票", ShadowToast.getTextOfLatestToast());
        // New candidates are appended, so the last element is the one just sent.
        JsonArray candidates = ClubServer.club(1003).getAsJsonArray("candidates");
        assertEquals("第5章 雨夜\n长安的雨下了一夜。",
                candidates.get(candidates.size() - 1).getAsJsonObject().get("content").getAsString());
        assertEquals("书友504", candidates.get(candidates.size() - 1).getAsJsonObject().get("author").getAsString());
    }

    @Test
    public void anEmptyChapterIsNotSent() throws Exception {
        // Counted first so the test can show that nothing was appended.
        int before = ClubServer.club(1003).getAsJsonArray("candidates").size();
        Activity publish = openPublish();
        publish.findViewById(R.id.bnNavbarRight).performClick();
        // With no text, the toast appears on the click itself, checked without waiting, and the
        // screen stays open.
        assertEquals("请先输入内容！", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        assertEquals(before, ClubServer.club(1003).getAsJsonArray("candidates").size());
    }
}
