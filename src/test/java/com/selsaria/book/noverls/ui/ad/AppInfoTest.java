/*
 * Opens ActivityAppInfo for ad ids through its start method and checks the details, images and
 * download it fetches from the server that server() starts on a free port and routes HTTP through.
 * loaded waits for a non-empty app name, the sign that the details arrived. reports counts
 * AdServer.REPORTS entries by action and id; the download test and EntertainmentTest use it to see
 * the show and click reports. The failure test points http.proxyPort at port 1 and restores the
 * route in finally, because later tests share that system property.
 */
package com.selsaria.book.noverls.ui.ad;

import static com.selsaria.book.noverls.BookDetailTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.ad.AdDownloader;
import com.selsaria.book.noverls.model.ad.AdPosition;
import com.selsaria.book.noverls.model.ad.AdType;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import standin.AdServer;
import standin.StandInServer;

/**
 * An app's details and its download, as ActivityAppInfo.start opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

    /**
     * Kept so a test that breaks the proxy can route back to the same server.
     */
    private static int port;

    @BeforeClass
    public static void server() throws Exception {
        // Port 0 lets the system pick a free port, which start returns.
        port = StandInServer.start(0);
        StandInServer.proxyTo(port);
    }

    private static ActivityAppInfo open(long id) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Position and type stay fixed; the tests vary only the id.
        ActivityAppInfo.start(host, id, AdPosition.kJingPin, AdType.kRecommend);
        return Robolectric.buildActivity(ActivityAppInfo.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** Opens the app's details and waits for them. */
    private static ActivityAppInfo loaded(long id) throws Exception {
        final ActivityAppInfo screen = open(id);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // An empty name means the server's reply has not yet reached the views.
                return ((TextView) screen.findViewById(R.id.textAppName)).getText().length() > 0;
            }
        });
        return screen;
    }

    static int reports(String action, long id) {
        int n = 0;
        // The count runs while holding the list's monitor, so a writer locking the same object
        // cannot add an entry mid-loop.
        synchronized (AdServer.REPORTS) {
            for (JsonObject r : AdServer.REPORTS) {
                // Both action and id must match: with two show reports and one click report for
                // 21001, reports("show", 21001) gives 2.
                if (r.get("action").getAsString().equals(action) && r.get("id").getAsLong() == id) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void showsTheAppWithIconAndScreenshots() throws Exception {
        final ActivityAppInfo screen = open(21001L);
        final TextView name = (TextView) screen.findViewById(R.id.textAppName);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return name.getText().length() > 0;
            }
        });
        assertEquals("星河记账", name.getText().toString());
        assertEquals("3.2M", ((TextView) screen.findViewById(R.id.textAppSize)).getText().toString());
        assertEquals("每一笔收支都记得清清楚楚。", ((TextView) screen.findViewById(R.id.textDesc)).getText().toString());
        final LinearLayout shots = (LinearLayout) screen.findViewById(R.id.vgAppShots);
        // One child view per screenshot, three for this app.
        assertEquals(3, shots.getChildCount());
        // Images load after the text, so they need their own wait: the icon must be a
        // BitmapDrawable and the third screenshot must have any drawable.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) screen.findViewById(R.id.imgAppIcon)).getDrawable() instanceof BitmapDrawable
                        && ((ImageView) shots.getChildAt(2)).getDrawable() != null;
            }
        });
    }

    @Test
    public void downloadsTheAppOnceAndReportsTheClick() throws Exception {
        ActivityAppInfo screen = loaded(21002L);
        screen.findViewById(R.id.bnInstallApp).performClick();
        assertEquals("已经加入下载列表", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.bnInstallApp).performClick();
        // A second click while the first is queued gets a different toast and no second download.
        assertEquals("已经在下载列表存在了", ShadowToast.getTextOfLatestToast());
        final File apk = new File(AdDownloader.getDownloadDir(), "晨读英语.apk");
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for the file and for exactly one click report, although the button was
                // pressed twice.
                return apk.isFile() && reports("click", 21002L) == 1;
            }
        });
        assertTrue(apk.length() > 0);
    }

    @Test
    public void aFailedDownloadLeavesTheQueueAndIsTold() throws Exception {
        ActivityAppInfo screen = loaded(21003L);
        // Port 1 makes the download fail through the proxy.
        System.setProperty("http.proxyPort", "1");
        try {
            screen.findViewById(R.id.bnInstallApp).performClick();
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return "下载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast());
                }
            });
        } finally {
            // Restored in finally, so a failed wait cannot leave later tests without a route.
            StandInServer.proxyTo(port);
        }
        // Queuing the same app again succeeds, which shows the failed download was removed from
        // the queue.
        screen.findViewById(R.id.bnInstallApp).performClick();
        assertEquals("已经加入下载列表", ShadowToast.getTextOfLatestToast());
        final File apk = new File(AdDownloader.getDownloadDir(), "天气小站.apk");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return apk.isFile();
            }
        });
    }

    @Test
    public void showsTheFailureOfAnUnknownApp() throws Exception {
        final ActivityAppInfo screen = open(99999L);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // An unknown id shows viewLoadFail and leaves the app name empty.
                return screen.findViewById(R.id.viewLoadFail).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(0, ((TextView) screen.findViewById(R.id.textAppName)).getText().length());
    }
}
