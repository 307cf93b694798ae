/*
 * Checks the chapter error report screen and its free-text follow-up, confirming each submission
 * by reading what the server recorded in DetailServer.ISSUE_REPORTS. That list keeps reports
 * across tests, so the tests compare sizes taken before and after rather than absolute counts, and
 * lastReport reads the newest entry. awaitFinish bridges the asynchronous post by running the main
 * looper until the screen finishes.
 */
package com.selsaria.book.noverls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.DetailServer;
import standin.StandInServer;

/**
 * Chapter error reports: one of the five types, or free text, posted to
 * user_report_book_issue.php; RESULT_OK goes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterErrorReportTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.proxyTo(StandInServer.start(0));
    }

    /**
     * Polls at most 200 times, 25 ms apart, idling the main looper each time so posted callbacks
     * run; after about 5 seconds without finishing, the final assertion fails.
     */
    static void awaitFinish(Activity activity) throws Exception {
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }

    /**
     * Opens the report screen for chapter 3 of book 1001, the values the tests expect back as cid,
     * bid and bname.
     */
    private static ActivityReportError openReport() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityReportError.class);
        intent.putExtra(ActivityReportError.EXTRA_BOOK_ID, 1001);
        intent.putExtra(ActivityReportError.EXTRA_CHAPTER_ID, 3);
        intent.putExtra(ActivityReportError.EXTRA_BOOK_NAME, "星河剑尊");
        return Robolectric.buildActivity(ActivityReportError.class, intent).setup().get();
    }

    private static JsonObject lastReport() {
        // Throws an index error if no report has been recorded yet.
        return DetailServer.ISSUE_REPORTS.get(DetailServer.ISSUE_REPORTS.size() - 1);
    }

    @Test
    public void reportsOneOfTheFiveTypes() throws Exception {
        ActivityReportError screen = openReport();
        // Taken after the screen opens, so only the submit below can change the count.
        int before = DetailServer.ISSUE_REPORTS.size();
        // 章节错乱 then 乱码: one option stays checked, 乱码 is type 4
        screen.findViewById(R.id.errorSelected_zhangjie).performClick();
        screen.findViewById(R.id.errorSelected_luanma).performClick();
        screen.findViewById(R.id.submitButton).performClick();
        awaitFinish(screen);
        assertEquals(before + 1, DetailServer.ISSUE_REPORTS.size());
        JsonObject report = lastReport();
        assertEquals(4, report.get("type").getAsInt());
        assertEquals(1001, report.get("bid").getAsInt());
        assertEquals(3, report.get("cid").getAsInt());
        assertEquals("星河剑尊", report.get("bname").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void reportsFreeTextAndPassesRESULT_OKUp() throws Exception {
        ActivityReportError screen = openReport();
        screen.findViewById(R.id.otherproblem).performClick();
        // The free-text screen is started for a result, so its outcome comes back to the report
        // screen.
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ActivityReadErrorOtherProblem.class.getName(), next.intent.getComponent().getClassName());
        ActivityController<ActivityReadErrorOtherProblem> other =
                Robolectric.buildActivity(ActivityReadErrorOtherProblem.class, next.intent).setup();
        ((EditText) other.get().findViewById(R.id.editTextText)).setText("段落重复了两次");
        other.get().findViewById(R.id.submitbutton).performClick();
        awaitFinish(other.get());
        JsonObject report = lastReport();
        // Free text is sent with type -1 and the text in other_issue.
        assertEquals(-1, report.get("type").getAsInt());
        assertEquals("段落重复了两次", report.get("other_issue").getAsString());
        assertEquals(1001, report.get("bid").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(other.get()).getResultCode());
        // Delivers the child's RESULT_OK by hand, since Robolectric does not route results back on
        // its own; the report screen then finishes with RESULT_OK as well.
        shadowOf(screen).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void refusesAReportWithoutTypeOrText() {
        // Counted before either screen opens, so any report either of them posted would show in
        // the comparison.
        int before = DetailServer.ISSUE_REPORTS.size();
        ActivityReportError screen = openReport();
        screen.findViewById(R.id.submitButton).performClick();
        assertEquals("请选择报错类型", ShadowToast.getTextOfLatestToast());
        // Opened directly with no extras; the empty-text check stops it before anything is posted.
        Intent intent = new Intent(screen, ActivityReadErrorOtherProblem.class);
        ActivityReadErrorOtherProblem other =
                Robolectric.buildActivity(ActivityReadErrorOtherProblem.class, intent).setup().get();
        other.findViewById(R.id.submitbutton).performClick();
        assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
        // Runs any pending main-looper work before the count is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, DetailServer.ISSUE_REPORTS.size());
        assertTrue(!screen.isFinishing() && !other.isFinishing());
    }
}
