/*
 * Exercises the shortcut activity, which reads a package name and a URL from the qd shared
 * preferences and finishes by the end of setup after starting one intent. When the package manager
 * resolves a launcher activity for the package, that activity is started; otherwise an ACTION_VIEW
 * intent for the stored URL is started.
 */
package com.selsaria.book.noverls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The app shortcut: it launches the stored package when installed, else opens its URL.
 */
@RunWith(RobolectricTestRunner.class)
public class QDShortcutTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.proxyTo(StandInServer.start(0));
    }

    private static Intent open(String packageName) {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the activity built on the next line already sees both
        // values.
        app.getSharedPreferences("qd", Context.MODE_PRIVATE).edit().putString("package", packageName)
                .putString("url", "http://localhost:17171/app/ad_download/21003.apk").commit();
        QDShortcutActivity screen = Robolectric.buildActivity(QDShortcutActivity.class).setup().get();
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void launchesTheInstalledApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.weather";
        // Registers the package and, below, a resolvable ACTION_MAIN intent for it, so the package
        // manager has an activity to report for that package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.weather";
        launcher.activityInfo.name = "com.example.weather.Main";
        Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.setPackage("com.example.weather");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(main, launcher);
        Intent started = open("com.example.weather");
        assertEquals("com.example.weather.Main", started.getComponent().getClassName());
    }

    @Test
    public void opensTheUrlWhenTheAppIsMissing() {
        // Nothing is registered for this package, so the URL path is taken.
        Intent started = open("com.example.missing");
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://localhost:17171/app/ad_download/21003.apk", started.getDataString());
    }
}
