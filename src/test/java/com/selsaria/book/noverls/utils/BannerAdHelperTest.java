package com.selsaria.book.noverls.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fennelin.ecom.mads.AdSwitchLayout;
import com.fennelin.ecom.mads.AdSwitchListener;
import com.fennelin.ecom.mads.util.CrashReporter;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.game.Game2048Test;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.MadsServer;
import standin.StandInServer;

/**
 * The banner of the 2048 screen: BannerAdHelper's refresh starts the mediation, which reads the
 * publisher's config from the stand-in, asks the networks of its rations, none of which has an ad, and
 * hides the banner; the mediation's crash reports.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerAdHelperTest {

    /** The screen's banner helper, its refresh timer stopped: the test gives the ticks itself. */
    static BannerAdHelper helper(Activity screen) {
        BannerAdHelper banner = ((ForwardTouchListener) shadowOf((View) screen.findViewById(R.id.closeButton)).getOnTouchListener()).owner;
        banner.timer.cancel();
        return banner;
    }

    static final class Heard implements AdSwitchListener {
        final List<String> events = new ArrayList<String>();

        public void onClick() {
            events.add("click");
        }

        public void onFailedToReceiveAd() {
            events.add("failed");
        }

        public void onReceiveAd() {
            events.add("received");
        }

        public void onShowAd() {
            events.add("shown");
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.proxyTo(StandInServer.start(0));
    }

    @Test
    public void refreshAsksTheNetworksAndHidesTheBannerWithoutAnAd() throws Exception {
        Activity screen = Game2048Test.open().get();
        BannerAdHelper banner = helper(screen);
        // no ad yet, no close button
        assertEquals(View.GONE, screen.findViewById(R.id.closeButton).getVisibility());
        int asked = MadsServer.AD_REQUESTS.size();
        // the refresh timer's tick, as it reaches BannerHandler
        new RefreshTimerTask(banner).run();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout bannerLayout = (LinearLayout) screen.findViewById(R.id.bannerLayout1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bannerAdContainer).getVisibility());
        assertEquals(1, bannerLayout.getChildCount());
        AdSwitchLayout layout = (AdSwitchLayout) bannerLayout.getChildAt(0);
        Heard heard = new Heard();
        layout.setAdSwitchListener(heard);
        final Heard heardBy = heard;
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !heardBy.events.isEmpty();
            }
        });
        // both rations of the config were tried: the own network asked its ad server, Baidu had none
        assertEquals("[failed]", heard.events.toString());
        assertEquals(View.GONE, layout.getVisibility());
        assertEquals(0, layout.getChildCount());
        assertEquals(View.GONE, screen.findViewById(R.id.closeButton).getVisibility());
        assertEquals(asked + 1, MadsServer.AD_REQUESTS.size());
        Map<String, String> request = MadsServer.AD_REQUESTS.get(asked);
        assertEquals("YOUR", request.get("muid"));
        assertEquals("BANNER", request.get("mmid"));
        assertEquals("2", request.get("sty"));
        assertEquals("3", request.get("cfgv"));
        // the next tick puts up a fresh banner in place of the old one
        new RefreshTimerTask(banner).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, bannerLayout.getChildCount());
        assertTrue(bannerLayout.getChildAt(0) != layout);
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private static AdSwitchLayout banner(String publisherId) {
        Activity screen = Game2048Test.open().get();
        helper(screen);
        AdSwitchLayout layout = new AdSwitchLayout(screen, AdSwitchLayout.AdType.BANNER, publisherId);
        ((LinearLayout) screen.findViewById(R.id.bannerLayout1)).addView(layout);
        return layout;
    }

    @Test
    public void aConfigLoadEndingAfterTheBannerLeftItsWindowRotatesItNoMore() throws Exception {
        AdSwitchLayout layout = banner("YOUR_BANNER_AD_ID");
        final Heard heard = new Heard();
        layout.setAdSwitchListener(heard);
        assertTrue(layout.isAttachedToWindow());
        // the user leaves the screen while the banner's config is still loading
        ((ViewGroup) layout.getParent()).removeView(layout);
        assertFalse(layout.isAttachedToWindow());
        final SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("YOUR_BANNER_AD_ID", 0);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return stored.contains("config");
            }
        });
        // the load has ended: a rotation would now ask the networks, and the listener would hear them fail
        for (int i = 0; i < 400 && heard.events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[]", heard.events.toString());
    }

    @Test
    public void crashReportsOnlyForTheMediationsOwnFaultsAndOnlyOnline() throws Exception {
        final int sent = MadsServer.CRASH_REPORTS.size();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // offline, the mediation's fault (a publisher the config server does not know) is not sent
        shadowOf(cm).setActiveNetworkInfo(null);
        final AdSwitchLayout offline = banner("12_34");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return offline.getVisibility() == View.GONE;
            }
        });
        shadowOf(cm).setActiveNetworkInfo(online);
        // a fault outside the mediation is not reported
        CrashReporter.getInstance().reportThrowable(new IllegalStateException("not the mediation's"));
        final AdSwitchLayout layout = banner("12_34");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return MadsServer.CRASH_REPORTS.size() > sent && layout.getVisibility() == View.GONE;
            }
        });
        assertEquals(sent + 1, MadsServer.CRASH_REPORTS.size());
        Map<String, String> report = MadsServer.CRASH_REPORTS.get(sent);
        assertTrue(report.get("stackTrace").contains("com.fennelin.ecom.mads.AdSwitchManager.parseConfig"));
        assertEquals("adclient", report.get("errf"));
    }
}
