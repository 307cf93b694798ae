/*
 * Checks how the application stores the online config values it reads at start. A shadow of
 * MobclickAgent answers getConfigParams from the shared ONLINE map, and the test reads the results
 * back from the online_config preferences. It then changes one value and forces a refresh. Finally
 * it checks the online message notification posted at start, and that a second onCreate does not
 * post it again.
 */
package com.selsaria.book.noverls.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * BookApplication's start with an online config that has values: the params' range rule and the
 * online message shown once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OnlineConfigTest.ShadowOnlineConfig.class, instrumentedPackages = "com.umeng.analytics")
public class OnlineConfigTest {

    /**
     * Shared by the shadow and the test; the test changes an entry in place, so it puts bannerAd27
     * back to 0 before going on.
     */
    static final Map<String, String> ONLINE = new HashMap<String, String>();

    static {
        ONLINE.put("userNotification", "新书上架");
        ONLINE.put("bannerAd27", "0");
        ONLINE.put("openAdTime", "500");
        ONLINE.put("splash_space", "x");
        ONLINE.put("typeBookChannel2", "B");
    }

    @Implements(MobclickAgent.class)
    public static class ShadowOnlineConfig {
        @Implementation
        public static String getConfigParams(Context context, String key) {
            // Keys not in the map answer an empty string, as for searchBookChannel, which the test
            // expects to be stored as MBES.
            return ONLINE.containsKey(key) ? ONLINE.get(key) : "";
        }
    }

    @Test
    public void startsWithTheOnlineValues() {
        SharedPreferences online = BookApplication.getInstance().getSharedPreferences("online_config",
                Context.MODE_PRIVATE);
        assertEquals(0, online.getInt("bannerAd27", -1));
        // The test expects 500 online to be stored as 10, and the non-numeric x of splash_space as
        // 0.
        assertEquals(10, online.getInt("openAdTime", -1));
        assertEquals(0, online.getInt("splash_space", -1));
        assertEquals("B", online.getString("typeBookChannel2", null));
        assertEquals("MBES", online.getString("searchBookChannel", null));
        // the refresh allows up to 5
        ONLINE.put("bannerAd27", "5");
        // Re-reads the shadowed values, so the new bannerAd27 of 5 should replace the stored 0.
        BookApplication.getInstance().refreshConfigIfStale();
        assertEquals(5, online.getInt("bannerAd27", -1));
        ONLINE.put("bannerAd27", "0");
        // the online message: shown at the start, with sound and vibration, and not at the next
        BookApplication app = BookApplication.getInstance();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(1526355476);
        assertNotNull(shown);
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, shown.defaults);
        assertEquals("新书上架", shadowOf(shown).getContentText());
        nm.cancelAll();
        // A second start, with the notifications cleared, must post nothing under the same id.
        app.onCreate();
        assertNull(shadowOf(nm).getNotification(1526355476));
    }
}
