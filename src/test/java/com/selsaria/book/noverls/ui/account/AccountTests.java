/*
 * Shared helpers for the account screens' tests: starting StandInServer, polling a condition while
 * running the main looper, filling in and tapping views by id, and signing in through AccountApi.
 * Every waiting helper ends in await, so a condition that is still false after its last try fails
 * the calling test.
 */
package com.selsaria.book.noverls.ui.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.selsaria.book.noverls.model.bookmodel.AccountApi;
import com.selsaria.book.noverls.model.bookmodel.AccountManager;
import com.selsaria.book.noverls.model.bookmodel.LoginCallback;

import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * What the account screens' tests share: the stand-in, waiting for its answers, typing, signing in.
 */
public final class AccountTests {

    public static void server() throws Exception {
        StandInServer.proxyTo(StandInServer.start(0));
    }

    /** Lets the main looper run until done holds (the stand-in answers on the request threads). */
    public static void await(Callable<Boolean> done) throws Exception {
        // Runs at most 200 rounds of a 20 ms sleep followed by a looper idle, about four seconds
        // in all. A condition that is already true skips the sleep, and the final assertTrue fails
        // the test if time runs out.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    public static void clickAndWait(final Activity activity, int id) throws Exception {
        click(activity, id);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Done once the screen is finishing or no loading dialog is showing; a click that
                // never showed a dialog returns at once.
                return activity.isFinishing() || !cn.cydevex.ui.widget.LoadingDialog.isShowing(activity);
            }
        });
    }

    /** Signs in through the model, as the login screen does. */
    public static void signIn(String phone, String password) throws Exception {
        // The callback's result is ignored; success is read from AccountManager instead.
        AccountApi.getInstance().login(phone, password, new Ignore());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return AccountManager.getInstance().isLoggedIn();
            }
        });
    }

    static class Ignore implements LoginCallback {
        public void onLoginResult(boolean success, String msg) {
        }
    }

    public static boolean shown(Activity activity, int id) {
        // Checks only this view's own visibility flag, unlike View.isShown, which also requires
        // every parent to be visible.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
