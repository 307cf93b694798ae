/*
 * Tests the loading dialog that is tied to an activity. WaitingView.show, LoadingDialog and
 * ProgressHud are driven against one Screen. A back press on the plain loading dialog reaches the
 * activity and leaves the dialog up, while back on a cancelable ProgressHud cancels it instead.
 * The second test checks that a destroyed activity whose dialog was still showing becomes
 * collectable once a loading dialog is shown for another screen.
 */
package cn.cydevex.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    /**
     * Counts onBackPressed calls instead of finishing, so the test can see whether a back press
     * reached the activity.
     */
    static class Screen extends Activity {
        int backs;

        @Override
        public void onBackPressed() {
            backs++;
        }
    }

    static class Canceller implements DialogInterface.OnCancelListener {
        int cancels;

        @Override
        public void onCancel(DialogInterface dialog) {
            cancels++;
        }
    }

    /**
     * Sends a full back key press, down and then up, then runs pending main-looper work so any
     * posted cancel or dismiss has happened before the asserts.
     */
    private static void back(Dialog dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theScreenDecidesBackForItsOwnDialogAndBackCancelsACancelableOne() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        // Shown under one name, found under another: one dialog per screen.
        WaitingView.show(screen);
        Dialog shown = ShadowDialog.getLatestDialog();
        back(shown);
        // The dialog passed the back press to the activity: one back is counted and the dialog is
        // still showing.
        assertEquals(1, screen.backs);
        assertTrue(shown.isShowing() && LoadingDialog.isShowing(screen));
        // dismissIfShowing returns true only when it took a dialog down. The second call below
        // finds none and returns false.
        assertTrue(LoadingDialog.dismissIfShowing(screen));
        assertFalse(shown.isShowing() || LoadingDialog.dismissIfShowing(screen));

        ProgressHud hud = new ProgressHud(screen);
        Canceller canceller = new Canceller();
        // showCancelable takes the message and the cancel listener; a back press on this dialog
        // must call onCancel exactly once.
        hud.showCancelable("数据加载中", canceller);
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, canceller.cancels);
        assertFalse(hud.isShowing());
        // backs stays at 1 because the cancelable dialog used the back press itself and did not
        // forward it.
        assertEquals(1, screen.backs);
    }

    @Test
    public void aScreenClosedWithItsDialogUpIsLetGoAtTheNextShow() {
        ActivityController<Screen> closed = Robolectric.buildActivity(Screen.class).setup();
        LoadingDialog.show(closed.get());
        // The weak reference lets the test watch for collection without itself keeping the
        // activity alive.
        WeakReference<Activity> gone = new WeakReference<Activity>(closed.get());
        // the user closes the screen while its loading dialog is up, then opens another that loads
        closed.get().finish();
        closed.pause().stop().destroy();
        // Dropping the controller leaves no strong reference to the old activity held by the test.
        closed = null;
        // Android takes the closed screen's dialog window down; Robolectric keeps it and lists the dialog
        Dialog left = ShadowDialog.getLatestDialog();
        left.getWindow().getWindowManager().removeViewImmediate(left.getWindow().getDecorView());
        left = null;
        // Clears Robolectric's list of shown dialogs, which would otherwise keep the old screen
        // reachable through its dialog.
        ShadowDialog.reset();
        // Showing a dialog for a new screen is where the old screen's entry must be let go.
        LoadingDialog.show(Robolectric.buildActivity(Screen.class).setup().get());
        // System.gc is only a request, so it is repeated up to ten times, stopping as soon as the
        // reference clears.
        for (int i = 0; i < 10 && gone.get() != null; i++) {
            System.gc();
        }
        assertNull(gone.get());
    }
}
