/*
 * Opens ActivityShortcut with an Intent carrying a "url" extra and checks two outcomes: an http
 * address is loaded into a WebView, while a file: address makes the screen finish at once.
 */
package com.selsaria.book.noverls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The shortcut screens, as a launcher shortcut's Intent opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.proxyTo(StandInServer.start(0));
    }

    /**
     * The address travels only in the "url" extra; the component is set explicitly.
     */
    private static Intent shortcut(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityShortcut.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Test
    public void opensTheUrlOfTheShortcut() {
        ActivityShortcut screen = Robolectric.buildActivity(ActivityShortcut.class,
                shortcut("http://localhost:17171/app/recreation/news/0.html")).setup().get();
        // The WebView is looked up as the first child of the content frame, so wrapping it in
        // another view would break this lookup.
        WebView web = (WebView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://localhost:17171/app/recreation/news/0.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void closesOnAUrlThatIsNotAWebPage() {
        ActivityShortcut screen = Robolectric.buildActivity(ActivityShortcut.class, shortcut("file:///sdcard/a.html"))
                .setup().get();
        // isFinishing is checked right after setup, so the screen must reject the address while it
        // is being created.
        assertTrue(screen.isFinishing());
    }
}
