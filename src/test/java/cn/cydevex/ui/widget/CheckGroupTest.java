/*
 * Exercises CheckGroup with three radio-able ImageViewWithCheck views. Clicks and check(id) keep a
 * single view checked, and the group listener hears only real changes. The checked flag must also
 * appear in the drawable state and survive a parcel round trip. A view that is not radio-able
 * toggles off again on a second click.
 */
package cn.cydevex.ui.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Parcel;

import com.selsaria.book.noverls.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckGroupTest {

    /**
     * Keeps every id passed to onGroupCheckedChanged in call order, so the test can compare the
     * whole sequence of changes at once.
     */
    static class Recorder implements GroupCheckedChangeListener {
        final List<Integer> ids = new ArrayList<Integer>();

        @Override
        public void onGroupCheckedChanged(CheckGroup group, int checkedId) {
            ids.add(checkedId);
        }
    }

    /**
     * Looks for R.attr.is_checked among the view's drawable states, which is how the checked flag
     * reaches state-list drawables.
     */
    private static boolean hasCheckedState(ImageViewWithCheck view) {
        for (int state : view.getDrawableState()) {
            if (state == R.attr.is_checked) return true;
        }
        return false;
    }

    @Test
    public void keepsOneViewCheckedAndReportsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CheckGroup group = new CheckGroup();
        ImageViewWithCheck[] views = new ImageViewWithCheck[3];
        for (int i = 0; i < 3; i++) {
            views[i] = new ImageViewWithCheck(activity);
            // Ids 100, 101 and 102 let check(id) address the views; an id such as 7 matches none
            // of them.
            views[i].setId(100 + i);
            views[i].setRadioAble(true);
            group.add(views[i]);
        }
        Recorder recorder = new Recorder();
        group.setOnGroupCheckedChangeListener(recorder);

        views[1].performClick();
        assertTrue(views[1].isChecked() && hasCheckedState(views[1]));

        // A second click leaves a radio-able view checked.
        views[1].performClick();
        assertTrue(views[1].isChecked());

        // check(102) moves the check from view 101 to view 102 and returns true.
        assertTrue(group.check(102));
        assertFalse(views[1].isChecked() || hasCheckedState(views[1]));
        assertTrue(views[2].isChecked());
        // No view has id 7, so check returns false and the checked view stays as it was.
        assertFalse(group.check(7));
        // Only two changes are reported: the first click (101) and check(102). The repeated click
        // on 101 and the failed check(7) add nothing.
        assertArrayEquals(new Object[] {101, 102}, recorder.ids.toArray());

        // The checked flag survives a save and restore through a parcel.
        Parcel parcel = Parcel.obtain();
        views[2].onSaveInstanceState().writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the start of what was just written.
        parcel.setDataPosition(0);
        ImageViewWithCheck restored = new ImageViewWithCheck(activity);
        restored.onRestoreInstanceState(ImageViewWithCheck.SavedState.CREATOR.createFromParcel(parcel));
        assertTrue(restored.isChecked());

        // A plain view toggles back off.
        ImageViewWithCheck toggle = new ImageViewWithCheck(activity);
        toggle.performClick();
        toggle.performClick();
        assertFalse(toggle.isChecked());
    }
}
