/*
 * Drives the entertainment screen, ActivityAdAppList, against the server that server() starts. It
 * waits with BookDetailTest.await and counts reports with AppInfoTest.reports, so it shares
 * AdServer.REPORTS with AppInfoTest. rowText builds one adapter row and reads a TextView in it, or
 * the row itself when id is 0. The jokes test follows the adapter count across pages and the foot
 * view; the failure test points http.proxyPort at port 1 and restores it in finally.
 */
package com.selsaria.book.noverls.ui.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaria.book.noverls.BookDetailTest;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.ad.AdDownloader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The entertainment tab: the recommended apps with their show reports, the
 * jokes and news in pages with the foot view that downloads their app, a news item in the web view.
 */
@RunWith(RobolectricTestRunner.class)
public class EntertainmentTest {

    private static int port;

    @BeforeClass
    public static void server() throws Exception {
        port = StandInServer.start(0);
        StandInServer.proxyTo(port);
    }

    private static ActivityAdAppList open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityAdAppList.start(host);
        return Robolectric.buildActivity(ActivityAdAppList.class, shadowOf(host).getNextStartedActivity()).setup()
                .get();
    }

    private static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        // id 0 means the row itself is the TextView, as with joke rows.
        return ((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString();
    }

    @Test
    public void listsTheRecommendedAppsAndReportsTheirShow() throws Exception {
        ActivityAdAppList screen = open();
        final ListView apps = (ListView) screen.findViewById(R.id.adList);
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                // Besides three rows, show reports must have reached the server for the first and
                // third apps.
                return apps.getAdapter().getCount() == 3 && AppInfoTest.reports("show", 21001L) > 0
                        && AppInfoTest.reports("show", 21003L) > 0;
            }
        });
        assertEquals("星河记账", rowText(apps, 0, R.id.textAppName));
        assertEquals("8.5M", rowText(apps, 1, R.id.textStorage));
        assertEquals("未来七天的天气一目了然。", rowText(apps, 2, R.id.textDesc));
    }

    @Test
    public void pagesTheJokesAndOpensANewsItem() throws Exception {
        // REPORTS keeps entries from earlier tests, so the joke app's show count is taken as a
        // baseline.
        final int shows = AppInfoTest.reports("show", 11113L);
        ActivityAdAppList screen = open();
        screen.findViewById(R.id.jokeListButton).performClick();
        final ListView jokes = (ListView) screen.findViewById(R.id.jokeList);
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                // 12 rows: the header, 10 jokes and the foot view.
                return jokes.getAdapter().getCount() == 12;
            }
        });
        assertEquals(View.VISIBLE, jokes.getVisibility());
        // the header row, 10 jokes, the foot view that offers the joke app
        assertTrue(rowText(jokes, 1, 0).startsWith("段子1："));
        // onRefresh loads the next page: the count becomes 15, and the page's first joke sits at
        // row 1, ahead of the earlier ones.
        screen.onRefresh();
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return jokes.getAdapter().getCount() == 15;
            }
        });
        assertTrue(rowText(jokes, 1, 0).startsWith("段子11："));
        // past the last page a pull adds nothing: each load reports the joke app's show once it is in the list
        screen.onRefresh();
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                // Three loads so far (the first and two refreshes), each reporting the joke app's
                // show once, hence baseline plus 3.
                return AppInfoTest.reports("show", 11113L) == shows + 3;
            }
        });
        // The last pull added no rows.
        assertEquals(15, jokes.getAdapter().getCount());
        // the foot view offers the joke app: its download is queued and arrives
        View foot = jokes.getAdapter().getView(jokes.getAdapter().getCount() - 1, null, jokes);
        assertEquals("安装内涵段子客户端看更多搞笑段子", ((TextView) foot.findViewById(R.id.message)).getText().toString());
        foot.findViewById(R.id.bnInstallApp).performClick();
        final File app = new File(AdDownloader.getDownloadDir(), "内涵段子.apk");
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return app.isFile();
            }
        });

        screen.findViewById(R.id.newListButton).performClick();
        final ListView news = (ListView) screen.findViewById(R.id.newsList);
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return news.getAdapter().getCount() == 12;
            }
        });
        // Calls the screen's item listener directly with position and id 2; it must start
        // ActivityRecreationWebView.
        screen.onItemClick(news, null, 2, 2);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityRecreationWebView.class.getName(), next.getComponent().getClassName());
        ActivityRecreationWebView page = Robolectric.buildActivity(ActivityRecreationWebView.class, next).setup().get();
        // The web view's last loaded URL shows which news page the intent carried.
        String url = shadowOf((WebView) page.findViewById(R.id.eventWebView)).getLastLoadedUrl();
        assertEquals("http://localhost:17171/app/recreation/news/1.html", url);
    }

    @Test
    public void saysWhenTheJokesCannotBeHad() throws Exception {
        ActivityAdAppList screen = open();
        // Set before the click, so the joke request goes to port 1 and fails.
        System.setProperty("http.proxyPort", "1");
        try {
            screen.findViewById(R.id.jokeListButton).performClick();
            BookDetailTest.await(new Callable<Boolean>() {
                public Boolean call() {
                    return "获取数据失败".equals(ShadowToast.getTextOfLatestToast());
                }
            });
        } finally {
            StandInServer.proxyTo(port);
        }
    }
}
