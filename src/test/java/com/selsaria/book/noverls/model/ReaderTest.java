/*
 * Runs the Application that Robolectric builds from the manifest, as a Reader, and checks its
 * start-up state and background jobs against StandInServer and the AppServer report lists. The
 * class-wide setup starts the server once for all tests. Tests that depend on the clock move it by
 * swapping the JVM's default time zone through hourNow, and the after-hook restores the saved
 * zone. Report counts are read before each action, so only the reports a test itself causes are
 * compared. The last test follows a connectivity broadcast through BookUpdateService to the book
 * table, the preferences and AlarmManager.
 */
package com.selsaria.book.noverls.model;

import static com.selsaria.book.noverls.BookDetailTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;

import com.selsaria.book.noverls.application.AdConfigHolder;
import com.selsaria.book.noverls.application.BookApplication;
import com.selsaria.book.noverls.application.ServiceLocator;
import com.selsaria.book.noverls.receiver.NetworkReceiver;
import com.selsaria.book.noverls.service.BookUpdateService;
import com.selsaria.book.noverls.ui.statistics.BookStatistics;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import standin.AppServer;
import standin.StandInServer;

/**
 * The Application as the manifest starts it (Reader on BookApplication), and its jobs against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    /**
     * Captured when the class loads, before any test shifts the zone, so zone() can put the real
     * default back.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.proxyTo(StandInServer.start(0));
    }

    /** Makes the time of day now the given hour, through the default time zone. */
    private static void hourNow(int hour) {
        // Picks an offset that makes local time read exactly hour:00 at this instant. The epoch
        // millisecond count modulo a day is the UTC time of day, so the offset is the gap from it
        // to the wanted hour. At UTC 15:30 (55,800,000 ms) and hour 12, the offset is 43,200,000 -
        // 55,800,000 = -12,600,000, i.e. UTC-3:30. The result always lies within one day either
        // way, so the int cast cannot overflow.
        int offset = (int) (hour * 3600000L - System.currentTimeMillis() % 86400000L);
        TimeZone.setDefault(new SimpleTimeZone(offset, "hour" + hour));
    }

    /**
     * TimeZone.setDefault is global to the JVM, so without this reset a later test would run in
     * whatever zone hourNow last set.
     */
    @After
    public void zone() {
        TimeZone.setDefault(ZONE);
    }

    @Test
    public void startsTheApplicationWithItsModelsAndDefaults() throws Exception {
        Reader reader = (Reader) RuntimeEnvironment.getApplication();
        assertSame(reader, Reader.getInstance());
        assertSame(reader, BookApplication.getInstance());
        assertSame(reader, Reader.getAppCallback());
        assertNotNull(reader.getBookModel());
        assertNotNull(reader.getLocalReadAdapter());
        assertNotNull(reader.getBookFetcher());
        assertEquals(180, reader.countdownSeconds);
        assertEquals("M", reader.getChannel());
        // BookApplication's online params, with no online value: the code's defaults
        SharedPreferences online = reader.getSharedPreferences("online_config", Context.MODE_PRIVATE);
        assertEquals(2, online.getInt("bannerAd27", -1));
        assertEquals(10, online.getInt("openAdTime", -1));
        assertEquals("MBES", online.getString("searchBookChannel", null));
        assertTrue(online.getString("newSearchBook", "").startsWith("花千骨;"));
        assertTrue(ServiceLocator.getPrefManager().isSoundEnabled());
        // the ad command of the start, fetched through the proxy from the stand-in
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "standin-app".equals(AdConfigHolder.getInstance().getAdCommand());
            }
        });
        assertEquals("standin-banner", AdConfigHolder.getInstance().getAdContent());
        assertEquals("standin-native", AdConfigHolder.getInstance().getAdSource());
    }

    @Test
    public void reportsActiveOnceADayAfterTheFirstHourWithTheClicks() throws Exception {
        final Reader reader = Reader.getInstance();
        // Sizes are taken before acting because AppServer's lists are static and may already hold
        // reports from other tests.
        final int before = AppServer.ACTIVE_REPORTS.size();
        final int clicks = AppServer.CLICK_REPORTS.size();
        // Records one click for id 1001, which the click report sent with the active report must
        // carry first in its "clicks" array.
        BookStatistics.getInstance().recordClick(1001);
        // Noon keeps this report outside the first hour of the day, the hour the later hourNow(0)
        // step shows is skipped.
        hourNow(12);
        reader.reportActive();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Both are needed: the saved time shows the active report was done, while the
                // click report arrives as a separate entry.
                return reader.getPreferences().getLong("lastReportActiveTime", 0) > 0
                        && AppServer.CLICK_REPORTS.size() == clicks + 1;
            }
        });
        assertEquals(1001, AppServer.CLICK_REPORTS.get(clicks).getAsJsonArray("clicks").get(0).getAsInt());
        assertEquals(before + 1, AppServer.ACTIVE_REPORTS.size());
        assertEquals(reader.getAppDeviceId(),
                AppServer.ACTIVE_REPORTS.get(before).get("device_id").getAsString());
        // again the same day: nothing; a day later, in its first hour: nothing; later that day: again
        reader.reportTask = null;
        reader.reportActive();
        assertNull(reader.reportTask);
        // Moving the saved time back a full day makes a report due again, so the hour alone
        // decides the next two calls: at hour 0 nothing starts, and at hour 12 a second active
        // report reaches the server.
        reader.getPreferences().edit().putLong("lastReportActiveTime", System.currentTimeMillis() - 86400000L).commit();
        hourNow(0);
        reader.reportActive();
        assertNull(reader.reportTask);
        hourNow(12);
        reader.reportActive();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return AppServer.ACTIVE_REPORTS.size() == before + 2;
            }
        });
    }

    @Test
    public void isMainProcessOnlyInTheRemoteProcess() {
        Reader reader = Reader.getInstance();
        // The process list isMainProcess sees is set by hand on the ActivityManager shadow, with
        // this pid under a name the test chooses.
        ActivityManager am = (ActivityManager) reader.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                reader.getPackageName(), android.os.Process.myPid(), null);
        shadowOf(am).setProcesses(Arrays.asList(info));
        assertFalse(reader.isMainProcess());
        // The same info object already in the shadow's list is renamed rather than a new list
        // being set; isMainProcess must be false for the bare package name and true for the
        // ":remote" name.
        info.processName = reader.getPackageName() + ":remote";
        assertTrue(reader.isMainProcess());
    }

    @Test
    public void connectingChecksTheShelfForNewChapters() throws Exception {
        final Reader reader = Reader.getInstance();
        // One shelf book with a single chapter, so a server answer with more chapters shows up as
        // chapter_count > 1 with has_update set to 1.
        ContentValues book = new ContentValues();
        book.put("id", 1001);
        book.put("title", "星河剑尊");
        book.put("chapter_count", 1);
        reader.getDatabase().insert("book", null, book);
        reader.onEnter();
        new NetworkReceiver().onReceive(reader, new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // Robolectric records started services without running them, so the service is taken from
        // the queue and created and started by hand with startId 1.
        Intent started = shadowOf(reader).getNextStartedService();
        assertEquals(BookUpdateService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(BookUpdateService.class, started).create().startCommand(0, 1);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // A new cursor is opened on each poll and closed in finally, because the condition
                // may be evaluated many times.
                Cursor c = reader.getDatabase().rawQuery("SELECT has_update, chapter_count FROM book", null);
                try {
                    return c.moveToFirst() && c.getInt(0) == 1 && c.getInt(1) > 1;
                } finally {
                    c.close();
                }
            }
        });
        // Besides updating the row, the finished check must leave the book_update flag set and an
        // alarm scheduled.
        assertTrue(reader.getPreferences().getBoolean("book_update", false));
        AlarmManager alarms = (AlarmManager) reader.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
