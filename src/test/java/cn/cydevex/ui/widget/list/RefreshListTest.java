/*
 * Drives RefreshList with synthetic touch events and scroll callbacks to check pull-to-refresh and
 * load-more. One Listener answers canRefresh and canLoadMore and counts the onRefresh and
 * onLoadMore calls. setUp attaches the header, the listener and a three-item adapter to an
 * activity and lets layout run. The tests then read the header's state and top padding, plus the
 * two counters.
 */
package cn.cydevex.ui.widget.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefreshListTest {

    /**
     * enabled gates canRefresh so a test can switch refreshing off. canLoadMore always answers
     * true, so any load that does not happen is held back by the list's own rules.
     */
    static class Listener implements RefreshListener, LoadMoreListener {
        boolean enabled = true;
        int refreshes;
        int loads;

        @Override
        public boolean canRefresh() {
            return enabled;
        }

        @Override
        public void onRefresh() {
            refreshes++;
        }

        @Override
        public boolean canLoadMore() {
            return true;
        }

        @Override
        public void onLoadMore() {
            loads++;
        }
    }

    private RefreshList list;
    private RefreshHeaderView header;
    private Listener listener;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RefreshList(activity);
        header = new RefreshHeaderView(activity);
        listener = new Listener();
        list.setHeaderView(header, listener);
        list.setLoadMoreListener(listener);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[] {"a", "b", "c"}));
        activity.setContentView(list);
        // Runs the pending layout so the header is measured and hidden by its padding before a
        // test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls onTouchEvent directly with a single-pointer event at x 10. Each event is recycled
     * after use because MotionEvent.obtain takes it from a pool.
     */
    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, 10, y, 0);
        list.onTouchEvent(ev);
        ev.recycle();
    }

    /** Drags from y 100 by the given distance and lets go. */
    private void pull(float distance) {
        touch(MotionEvent.ACTION_DOWN, 100);
        // A move at the same y as the down fixes the start point, so the drag distance is measured
        // from y 100.
        touch(MotionEvent.ACTION_MOVE, 100);
        touch(MotionEvent.ACTION_MOVE, 100 + distance);
        touch(MotionEvent.ACTION_UP, 100 + distance);
    }

    @Test
    public void aLongEnoughPullRefreshesOnceAndTheHeaderHidesWhenReset() {
        // Hidden: the padding pulls the whole header above the list.
        int height = -header.getPaddingTop();
        assertTrue(height > 0);

        // A pull 3 pixels short of three header heights must not refresh, while one 30 past it
        // must. For a header 60 high that is 177 versus 210.
        pull(3 * height - 3);
        assertEquals(0, listener.refreshes);
        assertEquals(RefreshState.kStateHide, header.getState());

        pull(3 * height + 30);
        assertEquals(1, listener.refreshes);
        assertEquals(RefreshState.kStateRefreshing, header.getState());
        // At padding 0 the whole header shows, including its progress view.
        assertEquals(0, header.getPaddingTop());
        assertEquals(View.VISIBLE, header.findViewById(com.selsaria.book.noverls.R.id.cydevex_refresh_progress).getVisibility());

        // No second refresh and no load-more while one runs.
        int loads = listener.loads;
        pull(3 * height + 30);
        // Stopping the scroll would normally offer a load-more; the counts must stay unchanged
        // while the refresh runs.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, listener.refreshes);
        assertEquals(loads, listener.loads);

        // resetHeader ends the refresh, and padding -height hides the header again.
        list.resetHeader();
        assertEquals(RefreshState.kStateHide, header.getState());
        assertEquals(-height, header.getPaddingTop());

        // With canRefresh answering false, even a long enough pull starts nothing.
        listener.enabled = false;
        pull(3 * height + 30);
        assertEquals(1, listener.refreshes);
    }

    @Test
    public void stoppingAtTheBottomLoadsMore() {
        // In the freshly laid-out three-item list, an idle stop already triggers one load.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, listener.loads);

        // Reports first visible item 0 with 3 of 20 items visible, so the last item is not in view
        // and the following idle stop adds no load.
        list.onScroll(list, 0, 3, 20);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, listener.loads);
    }
}
