/*
 * Horizontally scrolling adapter view that keeps children only for items overlapping its width and
 * recycles the rest. Drags change scrollX and flings start the Scroller, and each requests a
 * layout. onLayout clamps scrollX to 0..maxX, takes the shift dx, removes children leaving the
 * view, fills both edges from the adapter and lays the children out from displayOffset. While a
 * fling runs, each layout posts a LayoutRequester, so layouts continue until the fling stops.
 */
package com.selsaria.book.noverls.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

@SuppressLint({"DrawAllocation"})
public class HorizontalListView extends AdapterView<ListAdapter> {
    // Scroll position at the last layout; onLayout takes dx = currentX − scrollX from it.
    protected int currentX;
    protected Scroller scroller;
    public boolean enabled = true;

    AdapterView.OnItemClickListener onItemClickListener;
    AdapterView.OnItemSelectedListener onItemSelectedListener;
    protected ListAdapter adapter;
    // Adapter position just before the first child; it is -1 when item 0 is shown.
    int leftViewIndex = -1;
    private int rightViewIndex = 0;
    protected int scrollX;
    // Largest allowed scrollX; it stays Integer.MAX_VALUE until fillRight places the last item.
    private int maxX = Integer.MAX_VALUE;
    private int displayOffset = 0;
    private Queue<View> recycler = new LinkedList<>();
    private GestureDetector gestureDetector;
    // Set by the data observer under this view's lock and consumed by onLayout.
    boolean dataChanged = false;
    private DataSetObserver adapterObserver = new HorizontalListViewDataObserver(this);
    private GestureDetector.OnGestureListener gestureListener = new HorizontalListViewGestureListener(this);

    public HorizontalListView(Context context) {
        super(context);
        resetState();
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetState();
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        resetState();
    }

    // Leaves the children in place for callers to remove. The new Scroller drops any running
    // fling.
    private synchronized void resetState() {
        this.leftViewIndex = -1;
        this.rightViewIndex = 0;
        this.displayOffset = 0;
        this.currentX = 0;
        this.scrollX = 0;
        this.maxX = Integer.MAX_VALUE;
        this.scroller = new Scroller(getContext());
        this.gestureDetector = new GestureDetector(getContext(), this.gestureListener);
    }

    private void fillLayout(int dx) {
        View lastChild = getChildAt(getChildCount() - 1);
        fillRight(lastChild != null ? lastChild.getRight() : 0, dx);
        View firstChild = getChildAt(0);
        fillLeft(firstChild != null ? firstChild.getLeft() : 0, dx);
    }

    private void fillRight(int rightEdge, int dx) {
        // Edges are tested after the pending shift dx. Example: width 480, dx 0, 200-pixel items
        // starting from 0 land at 0, 200 and 400, and then filling stops.
        while (rightEdge + dx < getWidth() && this.rightViewIndex < this.adapter.getCount()) {
            View view = this.adapter.getView(this.rightViewIndex, this.recycler.poll(), this);
            addAndMeasureChild(view, -1);
            rightEdge += view.getMeasuredWidth();
            if (this.rightViewIndex == this.adapter.getCount() - 1) {
                // The last item's right edge in content coordinates minus the width. Example:
                // currentX 0, rightEdge 600, width 480 gives 120; content narrower than the view
                // goes negative and is clamped to 0 below.
                this.maxX = (this.currentX + rightEdge) - getWidth();
            }
            if (this.maxX < 0) {
                this.maxX = 0;
            }
            this.rightViewIndex++;
        }
    }

    private void addAndMeasureChild(View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        // addViewInLayout avoids requesting another layout, since this runs inside onLayout.
        addViewInLayout(child, viewPos, params, true);
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), Integer.MIN_VALUE), MeasureSpec.makeMeasureSpec(getHeight(), Integer.MIN_VALUE));
    }

    final synchronized void resetList() {
        resetState();
        removeAllViewsInLayout();
        requestLayout();
    }

    private void removeNonVisibleChildren(int dx) {
        View child = getChildAt(0);
        // Recycles children that end at or left of 0 after the shift. displayOffset grows by each
        // removed width so the next child keeps its place.
        while (child != null && child.getRight() + dx <= 0) {
            this.displayOffset += child.getMeasuredWidth();
            this.recycler.offer(child);
            removeViewInLayout(child);
            this.leftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // On the right side, rightViewIndex steps back so fillRight can add these items again
        // later.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            this.recycler.offer(child);
            removeViewInLayout(child);
            this.rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void fillLeft(int leftEdge, int dx) {
        // Inserts at index 0 while space remains and moves displayOffset left by each width; it
        // stops once position 0 has been added.
        while (leftEdge + dx > 0 && this.leftViewIndex >= 0) {
            View view = this.adapter.getView(this.leftViewIndex, this.recycler.poll(), this);
            addAndMeasureChild(view, 0);
            leftEdge -= view.getMeasuredWidth();
            this.leftViewIndex--;
            this.displayOffset -= view.getMeasuredWidth();
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            int i;
            // Example: displayOffset 0, dx -50 and two 200-pixel children are laid out at -50..150
            // and 150..350.
            this.displayOffset += dx;
            int left = this.displayOffset;
            for (i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }

    protected boolean onDown(MotionEvent e) {
        // Returning true lets the detector go on to deliver scroll and fling events.
        this.scroller.forceFinished(true);
        return true;
    }

    protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized (this) {
            // Velocity is negated so a leftward swipe, which has a negative velocityX, raises
            // scrollX; the fling is bounded to 0..maxX.
            this.scroller.fling(this.scrollX, 0, (int) (-velocityX), 0, 0, this.maxX, 0, 0);
        }
        requestLayout();
        return true;
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Action codes 0 and 2 stop the parent from intercepting, and 1 and 3 allow it again.
        // super is not called, so children get no touches; taps are hit-tested by the gesture
        // listener.
        if (ev.getAction() == 0 || ev.getAction() == 2) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if ((ev.getAction() == 1 || ev.getAction() == 3) && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return this.gestureDetector.onTouchEvent(ev);
    }

    public ListAdapter getAdapter() {
        return this.adapter;
    }

    public View getSelectedView() {
        return null;
    }

    protected synchronized void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (this.adapter != null) {
            int dx;
            if (this.dataChanged) {
                // resetState zeroes currentX, so the old position is kept in scrollX and becomes
                // dx. The children rebuilt from position 0 are then shifted by it.
                int oldCurrentX = this.currentX;
                resetState();
                removeAllViewsInLayout();
                this.scrollX = oldCurrentX;
                this.dataChanged = false;
            }
            if (this.scroller.computeScrollOffset()) {
                this.scrollX = this.scroller.getCurrX();
            }
            if (this.scrollX <= 0) {
                this.scrollX = 0;
                this.scroller.forceFinished(true);
            }
            if (this.scrollX >= this.maxX) {
                this.scrollX = this.maxX;
                this.scroller.forceFinished(true);
            }
            // Positive dx moves content right. Example: currentX 100 and scrollX 130 give dx -30,
            // a 30-pixel shift to the left.
            dx = this.currentX - this.scrollX;
            removeNonVisibleChildren(dx);
            fillLayout(dx);
            positionItems(dx);
            this.currentX = this.scrollX;
            if (!this.scroller.isFinished()) {
                post(new LayoutRequester(this));
            }
        }
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == 0 || ev.getAction() == 2) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if ((ev.getAction() == 1 || ev.getAction() == 3) && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return this.gestureDetector.onTouchEvent(ev);
    }

    // adapter must be non-null. The previous adapter, if any, is unregistered first.
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(this.adapterObserver);
        }
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(this.adapterObserver);
        resetList();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setSelection(int position) {
    }
}
