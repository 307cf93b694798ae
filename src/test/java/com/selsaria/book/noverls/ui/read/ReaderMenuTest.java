/*
 * Drives the reader screen under Robolectric against a local test server and checks what its menu,
 * panels, settings and links do. Each test opens a book through ReadPagesTest.open and acts
 * through clicks, taps and raw touch events. It then reads the results from ReadSettings, the
 * reader's page content or the intents the activity started. Work that finishes off the main
 * thread is awaited by polling loops that sleep 25 ms and idle the main looper, up to 200 rounds
 * or about five seconds.
 */
package com.selsaria.book.noverls.ui.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.selsaria.book.noverls.ActivityBookCatalog;
import com.selsaria.book.noverls.ActivityBookInfo;
import com.selsaria.book.noverls.ActivityReportError;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.ReadSettings;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.ui.book_club.ActivityBookClubInfo;
import com.selsaria.book.noverls.ui.book_club.discuss_area.ActivityClubPostList;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The reader's menu, panels, settings and links, and a book the
 * server does not know.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderMenuTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test: starts the server with 0 as its argument and passes what
        // start returns to proxyTo, before any book is opened.
        StandInServer.proxyTo(StandInServer.start(0));
    }

    /** Waits until the page under the front one (the next page) is of the chapter at index. */
    static void awaitBackPage(ActivityRead reader, int index) throws Exception {
        // Each round sleeps so background loading can go on, then idles the main looper so posted
        // results are applied; if the chapter never arrives the loop simply ends and the caller's
        // next check is what fails.
        for (int i = 0; i < 200 && reader.contentManager.backPage.getContent().getChapterIndex() != index; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The tests compare this text with a chapter's title to learn which chapter is shown, e.g. the
     * second chapter's title after moving one chapter on from book 1001's start.
     */
    static String status(ActivityRead reader) {
        return ((TextView) reader.findViewById(R.id.textReadStatus)).getText().toString();
    }

    /**
     * Unlike awaitBackPage this ends with an assertion, so a status that never appears within the
     * 200 rounds fails the test here.
     */
    static void awaitStatus(ActivityRead reader, String status) throws Exception {
        for (int i = 0; i < 200 && !status(reader).equals(status); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(status, status(reader));
    }

    /**
     * Idling after the click runs whatever the click posted to the main looper before the caller
     * checks the result.
     */
    static void click(ActivityRead reader, int id) {
        reader.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Forwards to ReadPagesTest.touch, then idles the main looper so the handling of the event has
     * run before the caller reads any state.
     */
    static void touch(View view, int action, float x, float y) {
        ReadPagesTest.touch(view, action, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only VISIBLE counts; both INVISIBLE and GONE read as not shown.
     */
    static boolean shown(ActivityRead reader, int id) {
        return reader.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void menuPanelsMoveTheBookAndKeepTheirSettings() throws Exception {
        ActivityRead reader = ReadPagesTest.open(1001, BookType.kOnlineBook).get();
        ReadSettings settings = Reader.getAppCallback().getReadSettings();
        // A tap at 0.5 brings up the reader menu, which the panel buttons below belong to.
        ReadPagesTest.tap(reader, 0.5f);
        assertTrue(shown(reader, R.id.viewReadMenu));

        click(reader, R.id.menu_progress);
        assertTrue(shown(reader, R.id.viewProgressSet));
        // The chapter may still be loading after the click, so awaitStatus waits for the second
        // chapter's title instead of checking at once.
        click(reader, R.id.nextChapterBn);
        awaitStatus(reader, "第2章 星陨之夜");

        click(reader, R.id.menu_font);
        assertTrue(shown(reader, R.id.viewFontSet));
        // The size is read through the reader's WindowManager; one press of bnFontAdd raises it by
        // 2, so a size of 18 becomes 20 and the label reads 20号.
        int size = settings.getFontSize(reader.getWindowManager());
        click(reader, R.id.bnFontAdd);
        assertEquals(size + 2, settings.getFontSize(reader.getWindowManager()));
        assertEquals((size + 2) + "号", ((TextView) reader.findViewById(R.id.textFont)).getText().toString());

        click(reader, R.id.day_night_switch_or_luminance_set);
        assertTrue(shown(reader, R.id.viewLuminanceSet));
        click(reader, R.id.bnAddLuminance);
        // A window with no brightness override has a negative screenBrightness
        // (BRIGHTNESS_OVERRIDE_NONE), so a positive value shows the button set an explicit
        // brightness on the reader's window.
        assertTrue(reader.getWindow().getAttributes().screenBrightness > 0);
        // stateLL switches to night mode; picking a reading background afterwards turns day mode
        // back on, as the next block checks.
        click(reader, R.id.stateLL);
        assertTrue(settings.isNightMode());

        click(reader, R.id.menu_read_bg);
        click(reader, R.id.bnReadBg1);
        assertEquals(1, settings.getBackgroundIndex());
        assertTrue(settings.isDayMode());

        click(reader, R.id.menu_book_contents);
        // getNextStartedActivity returns the oldest started intent and takes it off the queue, so
        // each later call sees only activities started after it.
        Intent catalog = shadowOf(reader).getNextStartedActivity();
        assertEquals(ActivityBookCatalog.class.getName(), catalog.getComponent().getClassName());
        // The default of -1 makes a missing book_id extra fail the check rather than match.
        assertEquals(1001, catalog.getIntExtra("book_id", -1));
    }

    @Test
    public void autoReadTurnsPagesAtItsSpeedAndStopsOnTouch() throws Exception {
        // The speed is stored before the book opens, so the reader runs auto reading at 20 from
        // the start.
        Reader.getAppCallback().getReadSettings().setSpeed(20);
        ActivityRead reader = ReadPagesTest.open(1001, BookType.kOnlineBook).get();
        click(reader, R.id.auto_read);
        assertTrue(reader.contentManager.isAutoReading());
        // Once the next chapter sits on the back page, four seconds of looper time at this speed
        // must carry the front page into it, chapter index 1.
        awaitBackPage(reader, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, reader.contentManager.frontPage.getContent().getChapterIndex());
        awaitStatus(reader, "第2章 星陨之夜");
        // the line waits at the bottom until the next chapter is here (the loading dialog covers
        // the page meanwhile); then it runs again
        awaitBackPage(reader, 2);

        // The tap shows the auto-read menu; while it is open the reading line must stay put, so
        // lineY is compared across one more second of looper time.
        ReadPagesTest.tap(reader, 0.5f);
        assertTrue(shown(reader, R.id.viewAutoReadMenu));
        int line = reader.contentManager.frontPage.lineY;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(line, reader.contentManager.frontPage.lineY);
        click(reader, R.id.btnAutoReadStop);
        assertFalse(reader.contentManager.isAutoReading());
    }

    @Test
    public void readSettingsAreKeptAndAppliedToTheReader() throws Exception {
        ActivityRead reader = ReadPagesTest.open(1001, BookType.kOnlineBook).get();
        click(reader, R.id.menu_read_setting);
        Intent next = shadowOf(reader).getNextStartedActivity();
        assertEquals(ActivityReadSetting.class.getName(), next.getComponent().getClassName());
        // The settings screen is built from the intent the reader started; its switches write to
        // ReadSettings while the reader is still alive.
        ActivityReadSetting screen = Robolectric.buildActivity(ActivityReadSetting.class, next).setup().get();
        screen.findViewById(R.id.flipTurnPageSwitch).performClick();
        screen.findViewById(R.id.fullScreenReadSwitch).performClick();
        ReadSettings settings = Reader.getAppCallback().getReadSettings();
        // The last two checks run against the reader that was already open: the full-screen window
        // flag and the book's page-turn mode show the change reached it without reopening.
        assertEquals(2, settings.getTurnMode());
        assertTrue(settings.isFullScreen());
        assertTrue((reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(reader.contentManager.book.isPageTurnMode());
    }

    @Test
    public void customColoursShowAtOnceAndAreKept() throws Exception {
        ActivityRead reader = ReadPagesTest.open(1001, BookType.kOnlineBook).get();
        ReadSettings settings = Reader.getAppCallback().getReadSettings();
        int before = settings.getCustomBackgroundColor();
        click(reader, R.id.menu_read_bg);
        // The long press on bnReadBg7 is what opens the custom colour panel checked next.
        reader.findViewById(R.id.bnReadBg7).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(reader, R.id.viewCustomBgSet));

        // a press on the colours moves the background handle there
        View picker = reader.findViewById(R.id.container);
        View colours = reader.findViewById(R.id.color_picker);
        View handle = reader.findViewById(R.id.custom_textcolor_button);
        // Positions are built from the children's getLeft and getTop plus half their size, and the
        // events go to the container view; this one is the centre of the colour area.
        float y = colours.getTop() + colours.getHeight() / 2f;
        touch(picker, MotionEvent.ACTION_DOWN, colours.getLeft() + colours.getWidth() / 2f, y);
        int picked = reader.colorPicker.getBgColor();
        // Picking a colour moves the background to index 7 and stores the picked colour at once,
        // and it must differ from the stored colour beforehand.
        assertEquals(7, settings.getBackgroundIndex());
        assertEquals(picked, settings.getCustomBackgroundColor());
        assertNotEquals(before, picked);

        // the text handle, pressed and dragged: the status line takes the text colour at once
        int textBefore = settings.getTextColor();
        touch(picker, MotionEvent.ACTION_DOWN, handle.getLeft() + handle.getWidth() / 2f,
                handle.getTop() + handle.getHeight() / 2f);
        // The move goes to a quarter of the colour area's width on the same row as the first
        // press, and must land on a colour other than the starting text colour.
        touch(picker, MotionEvent.ACTION_MOVE, colours.getLeft() + colours.getWidth() / 4f, y);
        int text = reader.colorPicker.getTcColor();
        assertNotEquals(textBefore, text);
        assertEquals(text, settings.getTextColor());
        assertEquals(text, ((TextView) reader.findViewById(R.id.textReadStatus)).getCurrentTextColor());

        // Back closes the custom panel; both colours must still be stored afterwards.
        reader.onBackPressed();
        assertFalse(shown(reader, R.id.viewCustomBgSet));
        assertEquals(picked, settings.getCustomBackgroundColor());
        assertEquals(text, settings.getTextColor());
    }

    @Test
    public void leavingABookOffTheShelfAsksToAddIt() throws Exception {
        // Book 1002 is opened without being on the shelf, which the next line confirms; the
        // positive button of the dialog raised on back must both shelve the book and finish the
        // reader.
        ActivityRead reader = ReadPagesTest.open(1002, BookType.kOnlineBook).get();
        assertFalse(Reader.getAppCallback().getBookManager().contains(1002));
        reader.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Reader.getAppCallback().getBookManager().contains(1002));
        assertTrue(reader.isFinishing());
    }

    @Test
    public void reportsAnErrorAndOpensTheDetailTheSourceAndTheBookClub() throws Exception {
        ActivityRead reader = ReadPagesTest.open(1001, BookType.kOnlineBook).get();
        // The report screen gets book id 1001 and chapter id 1; the default of 0 keeps a missing
        // extra from passing.
        click(reader, R.id.readError);
        Intent report = shadowOf(reader).getNextStartedActivity();
        assertEquals(ActivityReportError.class.getName(), report.getComponent().getClassName());
        assertEquals(1001, report.getIntExtra(ActivityReportError.EXTRA_BOOK_ID, 0));
        assertEquals(1, report.getIntExtra(ActivityReportError.EXTRA_CHAPTER_ID, 0));

        // Each press of bnInfoTranscoding offers a choice: the negative button leads to the book's
        // detail screen, the positive one to a view intent for the book's source page.
        click(reader, R.id.bnInfoTranscoding);
        click(reader, R.id.btnNegative);
        assertEquals(ActivityBookInfo.class.getName(),
                shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        click(reader, R.id.bnInfoTranscoding);
        click(reader, R.id.btnPositive);
        Intent source = null;
        // The source page is started only after work off the main thread, so the loop polls the
        // started-intent queue the way the await helpers poll; source stays null if nothing starts
        // within about five seconds.
        for (int i = 0; i < 200 && source == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            source = shadowOf(reader).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, source.getAction());
        assertEquals("http://m.book-source.example/book/1001/1.html", source.getDataString());

        reader.lastPageAd.setEnabled(true);
        View club = reader.findViewById(R.id.enterBookClub);
        // A single ACTION_DOWN at (5, 5) inside the club entry is enough to start the club screen.
        touch(club, MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(ActivityBookClubInfo.class.getName(),
                shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        // the club's discussion board, once the club's answer is here
        for (int i = 0; i < 200 && !shown(reader, R.id.bbsLayout); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The board title must contain 讨论区; clicking boardView then opens the club's post list.
        assertTrue(((TextView) reader.findViewById(R.id.boardTitle)).getText().toString().contains("讨论区"));
        click(reader, R.id.boardView);
        assertEquals(ActivityClubPostList.class.getName(),
                shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBookTheServerDoesNotKnowShowsTheFailure() throws Exception {
        // Book 9999 is unknown to the server: the reader must show its message view and the retry
        // button's parent.
        ActivityRead reader = ReadPagesTest.open(9999, BookType.kOnlineBook).get();
        assertTrue(shown(reader, R.id.textView));
        assertEquals(View.VISIBLE, ((View) reader.findViewById(R.id.bnReTry).getParent()).getVisibility());
    }
}
