/*
 * Starts the app through ActivitySplashScreen and ActivityMain under Robolectric, with the
 * configured shadows for the tab host, tab specs, tab activity, activity group and local activity
 * manager so tab pages are hosted as activities. Helpers build the main Intent, read tab labels
 * from each tab view's R.id.tab_text, set the active network to Wi-Fi or mobile, and find the
 * popup ad as the tab host's last child. Tests cover the splash hand-over, tab selection by click
 * and by the "tab_tag" extra, and the "book_tag" extra. They also cover the menu's share, rating
 * and download-all items, the popup ad and the double back press.
 */
package com.selsaria.book.noverls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.selsaria.book.noverls.host.HostedLocalActivityManager;
import com.selsaria.book.noverls.host.RealActivityGroup;
import com.selsaria.book.noverls.host.RealTabActivity;
import com.selsaria.book.noverls.host.RealTabHost;
import com.selsaria.book.noverls.host.RealTabSpec;
import com.selsaria.book.noverls.host.StartProgram;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.ui.ad.ActivityAdAppList;
import com.selsaria.book.noverls.ui.ad.PopupAdView;
import com.selsaria.book.noverls.ui.book_club.ActivityBookClubList;
import com.selsaria.book.noverls.ui.read.ActivityRead;
import com.selsaria.book.noverls.ui.recommend.ActivityRecommend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The start: the splash hands over to the five tabs; tabs switch and open by the intent's
 * extras (a tab, a shelf book); the menu; the popup ad on Wi-Fi after the first launch; back twice exits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabSpec.class, RealTabActivity.class, HostedLocalActivityManager.class,
        RealActivityGroup.class })
public class StartTest {

    @BeforeClass
    public static void server() throws Exception {
        // start(0) hands back the port that proxyTo routes the app's requests to; the server is
        // shared by all tests in the class.
        StandInServer.proxyTo(StandInServer.start(0));
    }

    private static ActivityMain openMain(Intent intent) {
        return Robolectric.buildActivity(ActivityMain.class, intent).setup().get();
    }

    private static Intent mainIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class);
    }

    private static List<String> tabLabels(ActivityMain main) {
        List<String> labels = new ArrayList<String>();
        // Labels are read in tab-widget order, so the asserted list also checks the order of the
        // tabs.
        for (int i = 0; i < main.getTabHost().getTabWidget().getTabCount(); i++) {
            View tab = main.getTabHost().getTabWidget().getChildTabViewAt(i);
            labels.add(((TextView) tab.findViewById(R.id.tab_text)).getText().toString());
        }
        return labels;
    }

    private static void wifi(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected network whose type is Wi-Fi when on is true and mobile otherwise;
        // tests set it before opening the activity.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void theSplashHandsOverToTheFiveTabs() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(ActivitySplashScreen.class.getName(), launcher.getComponent().getClassName());
        ActivitySplashScreen splash = Robolectric.buildActivity(ActivitySplashScreen.class, launcher).setup().get();
        // Nothing is started before the looper clock moves. One second of idling lets the splash
        // finish and start ActivityMain, whose Intent is then used to open it.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());

        ActivityMain main = openMain(next);
        assertEquals("[书架, 书城, 书单, 书吧, 娱乐]", tabLabels(main).toString());
        // an empty shelf opens the store
        assertEquals("book_ranks", main.getTabHost().getCurrentTabTag());
        // getCurrentActivity returns the page hosted by the current tab.
        assertTrue(main.getCurrentActivity() instanceof ActivityBookRank);
        // one header, the screen's own: no title bar with the app's name above it
        assertFalse(StartProgram.visibleTexts(main.getWindow().getDecorView())
                .contains(main.getString(R.string.app_name)));
    }

    @Test
    public void tabsSwitchAndOpenByTheIntentsTag() {
        ActivityMain main = openMain(mainIntent());
        // Child 2 is the third tab, "书单", tagged "recommend"; child 4 is the last, "娱乐", which
        // hosts ActivityAdAppList.
        main.getTabHost().getTabWidget().getChildTabViewAt(2).performClick();
        assertEquals("recommend", main.getTabHost().getCurrentTabTag());
        assertTrue(main.getCurrentActivity() instanceof ActivityRecommend);
        main.getTabHost().getTabWidget().getChildTabViewAt(4).performClick();
        assertTrue(main.getCurrentActivity() instanceof ActivityAdAppList);

        // A second main screen opened with "tab_tag" starts on that tab instead of the default
        // one.
        ActivityMain club = openMain(mainIntent().putExtra("tab_tag", "book_club"));
        assertTrue(club.getCurrentActivity() instanceof ActivityBookClubList);
    }

    @Test
    public void theBookTagOpensAShelfBookOnce() {
        // The book must be on the shelf for the tag to open it.
        Reader.getAppCallback().getBookManager().add(1002);
        ActivityMain main = openMain(mainIntent().putExtra("book_tag", 1002));
        Intent read = shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(ActivityRead.class.getName(), read.getComponent().getClassName());
        assertEquals(1002, read.getIntExtra("book_id", 0));
        // The extra is removed once used, so a later pass over the same Intent will not open the
        // book again.
        assertFalse(main.getIntent().hasExtra("book_tag"));

        // a book that is not on the shelf opens nothing
        assertNull(shadowOf((Activity) openMain(mainIntent().putExtra("book_tag", 4242))).getNextStartedActivity());
    }

    @Test
    public void theMenuShares() {
        ActivityMain main = openMain(mainIntent());
        View menu = main.findViewById(R.id.viewActivityMenu);
        // the menu key of the tab page shown opens the main screen's menu
        main.getCurrentActivity().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(View.VISIBLE, menu.getVisibility());
        main.findViewById(R.id.menu_share).performClick();
        // Choosing an item also closes the menu.
        assertFalse(menu.isShown());
        Intent share = shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("@快读免费小说"));

        // toggleMenu reopens the menu without a key event.
        main.toggleMenu();
        main.findViewById(R.id.menu_good).performClick();
        // The rating item opens the market page built from the app's package name.
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf((Activity) main).getNextStartedActivity().getDataString());
    }

    @Test
    public void downloadAllAsksFirstAwayFromWifi() {
        // The mobile network is set before opening, so the download item asks for confirmation
        // rather than starting.
        wifi(false);
        ActivityMain main = openMain(mainIntent());
        main.toggleMenu();
        main.findViewById(R.id.menu_download).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定下载书架里所有小说？", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void downloadAllStartsAtOnceOnWifi() throws Exception {
        wifi(true);
        // On Wi-Fi no dialog appears and the download starts at once. Book 1003 is added to the
        // shelf so there is something to fetch.
        Reader.getAppCallback().getBookManager().add(1003);
        ActivityMain main = openMain(mainIntent());
        main.toggleMenu();
        main.findViewById(R.id.menu_download).performClick();
        assertNull(ShadowAlertDialog.getLatestDialog());
        File book = new File(Reader.getInstance().getBookDir() + 1003);
        // Polls up to 200 times at 25 ms, about five seconds, for the first chapter file under the
        // book's directory, idling the main looper so posted results run.
        for (int i = 0; i < 200 && !new File(book, "1.txt").isFile(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(new File(book, "1.txt").isFile());
    }

    private static PopupAdView popup(ActivityMain main) {
        TabHost host = main.getTabHost();
        // Returns null unless the tab host's last child is a PopupAdView.
        View last = host.getChildAt(host.getChildCount() - 1);
        return last instanceof PopupAdView ? (PopupAdView) last : null;
    }

    @Test
    public void thePopupAdComesOnWifiAfterTheFirstLaunch() throws Exception {
        wifi(true);
        // The first launch shows no popup and sets the "firstUserPopupAdVersion" preference to
        // false; only the main screen opened after that gets one.
        assertNull(popup(openMain(mainIntent())));
        assertFalse(Reader.getInstance().getPreferences().getBoolean("firstUserPopupAdVersion", true));
        ActivityMain main = openMain(mainIntent());
        PopupAdView popup = popup(main);
        for (int i = 0; i < 200 && popup.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the ad service's first recommended app (stubs/books.json "ad_apps")
        assertEquals("星河记账", ((TextView) popup.findViewById(R.id.popupAdName)).getText().toString());
        // This back press hides the visible popup and leaves the activity running.
        main.onBackPressed();
        assertEquals(View.GONE, popup.getVisibility());
        assertFalse(main.isFinishing());
    }

    @Test
    public void backTwiceExits() {
        ActivityMain main = openMain(mainIntent());
        // The first press only warns with a toast; the second finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次返回键，退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
