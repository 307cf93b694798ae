/*
 * Checks the ad statistics around AdSwitchLayout. A banner runs against the local test server
 * until the layout hides itself, by which time its counts are in st.data under the app's "st"
 * directory. A simulated restart clears the in-memory records, loads them from the file and
 * uploads them; the posted JSON is then read from MadsServer.STATISTICS. The second test writes
 * the file by hand to check loading a record without a publisher and merging counts taken before
 * the file is read.
 */
package com.fennelin.ecom.mads.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.fennelin.ecom.mads.AdSwitchLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import standin.MadsServer;
import standin.StandInServer;

/**
 * The statistics of the mediation's banner: counted, kept in their file across a restart, posted to
 * the ad service.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsUtilsTest {

    /**
     * Starts the local server once for the whole class on port 0, which picks any free port, and
     * hands it to proxyTo.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.proxyTo(StandInServer.start(0));
    }

    /**
     * Polls up to 400 times at 10 ms intervals (about 4 seconds), idling the main looper each
     * round so posted work runs. The final assert fails the test if the condition never held.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * The FrameLayout root set as the content view puts the banner inside a real window hierarchy.
     */
    private static AdSwitchLayout banner(String publisherId) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        AdSwitchLayout layout = new AdSwitchLayout(activity, AdSwitchLayout.AdType.BANNER, publisherId);
        root.addView(layout);
        return layout;
    }

    @Test
    public void bannerStatisticsAreKeptInTheirFileAndPosted() throws Exception {
        final AdSwitchLayout layout = banner("YOUR_BANNER_AD_ID");
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The test waits for the layout to become GONE before it looks for the statistics
                // file.
                return layout.getVisibility() == View.GONE;
            }
        });
        File file = new File(SDKUtils.getContext().getDir("st", Context.MODE_PRIVATE), "st.data");
        assertTrue(file.exists());
        // a restart: the counts come back from the file, then go to the ad service
        StatisticsUtils.clearRecords();
        StatisticsUtils.loadFromFile();
        // Remembering the count first lets the test pick out the post made by this upload, even if
        // earlier posts exist.
        int posted = MadsServer.STATISTICS.size();
        assertTrue(StatisticsUtils.uploadStatistics());
        JsonObject data = MadsServer.STATISTICS.get(posted);
        assertEquals("2.3.3", data.get("ver").getAsString());
        int own = 0;
        int baidu = 0;
        // Sums ft over type-2 records of this publisher, split into id 1 and id 2; both sums must
        // be at least 1.
        for (JsonElement e : data.getAsJsonArray("std")) {
            JsonObject record = e.getAsJsonObject();
            if (record.get("t").getAsInt() == 2 && record.get("publisher").getAsString().equals("YOUR_BANNER_AD_ID")) {
                own += record.get("id").getAsInt() == 1 ? record.get("ft").getAsInt() : 0;
                baidu += record.get("id").getAsInt() == 2 ? record.get("ft").getAsInt() : 0;
            }
        }
        assertTrue(own >= 1 && baidu >= 1);
    }

    @Test
    public void aSavedRecordWithoutPublisherLoadsAndCountsSinceStartupAreAdded() throws Exception {
        SDKUtils.setContext(RuntimeEnvironment.getApplication());
        File file = new File(SDKUtils.getContext().getDir("st", Context.MODE_PRIVATE), "st.data");
        // The id 1 record has no publisher field, and the id 2 record has publisher P; each
        // carries ft 1.
        Files.write(file.toPath(), ("[{\"id\":1,\"t\":2,\"it\":0,\"st\":0,\"ct\":0,\"ft\":1,\"sht\":0},"
                + "{\"id\":2,\"t\":2,\"it\":0,\"st\":0,\"ct\":0,\"ft\":1,\"sht\":0,\"publisher\":\"P\"}]").getBytes());
        StatisticsUtils.clearRecords();
        // Adds 1 to ft of the id 2, type 2, publisher P record while it exists only in memory.
        StatisticsUtils.recordFail(2, 2, "P"); // counted since startup, before the file is read
        StatisticsUtils.loadFromFile();
        StatisticsUtils.saveToFile();
        JSONArray saved = new JSONArray(new String(Files.readAllBytes(file.toPath())));
        List<String> records = new ArrayList<String>();
        for (int i = 0; i < saved.length(); i++) {
            JSONObject r = saved.getJSONObject(i);
            records.add(r.getInt("id") + ":" + r.optString("publisher") + ":" + r.getInt("ft"));
        }
        Collections.sort(records);
        // The records are turned into sorted "id:publisher:ft" strings. The record without a
        // publisher comes back with an empty publisher (optString gives "") and ft 1. P's record
        // reads ft 2: the file's 1 plus the 1 counted before loading.
        assertEquals("[1::1, 2:P:2]", records.toString());
    }
}
