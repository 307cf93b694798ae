/*
 * A list that adds pull-to-refresh through a header view and load-more at the bottom. onScroll
 * tracks whether the first or last row is visible. onTouchEvent sends primary-pointer moves to
 * handleMove and ups or cancels to handleUp. handleMove starts a pull at the top, turns a third of
 * the finger travel into header top padding and switches the header between drag and release
 * states. handleUp either hides the header or starts a refresh. Pulling needs setHeaderView first,
 * and addFooterView records the footer that setHasMoreState shows and hides.
 */
package cn.cydevex.ui.widget.list;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.cydevex.ui.widget.ListViewFixed;

public class RefreshList extends ListViewFixed implements AbsListView.OnScrollListener {

	/**
	 * Set in onScroll; a pull may begin only while the first row is visible, and load more only
	 * while the last row is.
	 */
	private boolean isAtTop = false;
	private boolean isAtBottom = false;

	/**
	 * True from the first move at the top until the next up or cancel; downY holds a usable anchor
	 * only while this is set.
	 */
	private boolean isPulling = false;

	/**
	 * 开始下拉时触摸点的Y坐标
	 */
	float downY;
	/**
	 * 下拉过程中当前触摸点的Y坐标
	 */
	float currentY;

	private AbsListView.OnScrollListener scrollListener;

	
	private View footerView;
	private View headerView;

	private int headerHeight;
	private int footerHeight;

	private HeaderWidget headerWidget;	
	
	private RefreshListener refreshListener;
	private LoadMoreListener loadMoreListener;

	public RefreshList(Context context) {
		super(context);
		init(context);
	}

	public RefreshList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RefreshList(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.setOnScrollListener(this);
	}

	
	private void handleMove(MotionEvent ev) {
		
		// Without a header pulling is off; setHeaderView supplies both the header and
		// refreshListener.
		if(headerView == null) {
			return;
		}
		
		if(!refreshListener.canRefresh()) {
			return;
		}
		
		// A running refresh ignores further drags until resetHeader hides the header.
		if(headerWidget.getState() == RefreshState.kStateRefreshing) {
			return;
		}

		// The first move seen at the top anchors the pull, so the distance is measured from there
		// rather than from the down event.
		if(!isPulling && isAtTop) {
			isPulling = true;
			downY = ev.getY();
			setHeaderViewState(RefreshState.kStateDragToRefresh);

		} else if(isPulling) {
			
			currentY = ev.getY();
			
			if(headerWidget.getState() == RefreshState.kStateDragToRefresh) {
				
				// The finger travel is divided by 3 for resistance; with headerHeight 60 the state
				// flips to release once the finger has moved 180 pixels.
				if(((currentY - downY)/3) >= headerHeight) {
					
					setHeaderViewState(RefreshState.kStateReleaseToRefresh);
				}
				
			} else if(headerWidget.getState() == RefreshState.kStateReleaseToRefresh) {
				
				// Moving back under the threshold returns to drag; the positive-distance check
				// stops a move above the anchor from changing the state.
				if(((currentY - downY)/3) < headerHeight && (currentY - downY) > 0) {
					
					setHeaderViewState(RefreshState.kStateDragToRefresh);
				}
			}
			
			// Top padding runs from -headerHeight upward: with headerHeight 60 and a 90 pixel
			// move, padding is 30 - 60 = -30, so half the header shows.
			int padding = (int)((currentY - downY) / 3 - headerHeight);
			headerView.setPadding(0, padding, 0, 0);
		} 
	}

	/**
	 * Measures a view that is not laid out yet so its height can be read: width is derived from
	 * its layout width, and height is exact for a positive pixel height, otherwise unconstrained
	 * so the content decides.
	 */
	public static void measureView(View child) {
		
		ViewGroup.LayoutParams p = child.getLayoutParams();
		// A view with no params yet is treated as full width and wrapped height.
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
	
	private void handleUp(MotionEvent ev) {
		
		// Cleared before the header check so the next pull starts fresh.
		isPulling = false;
		
		if(headerView == null) {
			return;
		}
		
		// A cancelled gesture never starts a refresh, whatever state the header reached.
		if(ev.getAction() == MotionEvent.ACTION_CANCEL) {
			setHeaderViewState(RefreshState.kStateHide);
		} else {
			switch(headerWidget.getState()) {
			case kStateDragToRefresh:
				setHeaderViewState(RefreshState.kStateHide);
				break;
			case kStateReleaseToRefresh:
				// The header is pinned fully visible during the refresh and stays so until
				// resetHeader is called.
				headerView.setPadding(0, 0, 0, 0);
				setHeaderViewState(RefreshState.kStateRefreshing);
				
				refreshListener.onRefresh();
				break;
			case kStateRefreshing:
				break;
			}
		}		
	}

	/**
	 * Only the hide state sets the padding here; other states leave padding to handleMove and
	 * handleUp.
	 */
	private void setHeaderViewState(RefreshState state) {
		
		if(state == RefreshState.kStateHide) {
			headerView.setPadding(0, -headerHeight, 0, 0);
		}
		headerWidget.setState(state);
	}
	
	public void resetHeader() {
		setHeaderViewState(RefreshState.kStateHide);
	}
	
	public void setHeaderView(View headerView,RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		
		this.headerView = headerView;
		this.headerWidget = (HeaderWidget)headerView;
		
		// Added as not selectable, so it does not act as a clickable list item.
		this.addHeaderView(headerView, null, false);
		measureView(headerView);
		// Measured right away because hiding needs a negative top padding equal to this height.
		headerHeight = headerView.getMeasuredHeight();
		setHeaderViewState(RefreshState.kStateHide);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}

		if(firstVisibleItem == 0) {
			isAtTop = true;
		} else {
			isAtTop = false;
		}
		
		// With 20 items, first visible 15 and 5 visible, 15 + 5 = 20 marks the bottom.
		if(firstVisibleItem + visibleItemCount == totalItemCount) {
			isAtBottom = true;
		} else {
			isAtBottom = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		if(scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}

		if(loadMoreListener != null && scrollState == OnScrollListener.SCROLL_STATE_IDLE && isAtBottom && loadMoreListener.canLoadMore()) {
			
			// No load more starts while the header refresh is running.
			if(headerWidget == null || headerWidget.getState() != RefreshState.kStateRefreshing) {
				loadMoreListener.onLoadMore();
				Log.v("refresh list", "load more");
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		// An event whose action index is not 0 comes from a secondary pointer and skips pull
		// handling; below API level 8 this check is not made.
		if(Build.VERSION.SDK_INT >= 8 && ev.getActionIndex() != 0) {
			return super.onTouchEvent(ev);
		}
		
		switch(ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			handleUp(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			handleMove(ev);
			break;
		}
		
		// The list's own scrolling gets every event as well.
		return super.onTouchEvent(ev);
	}
		
	/**
	 * Uses the footer recorded by addFooterView; hiding also pulls it up by its measured height.
	 */
	public void setHasMoreState(boolean hasMore) {
		if(!hasMore) {
			footerView.setPadding(0, -footerHeight, 0, 0);
			footerView.setVisibility(View.GONE);
		} else {
			footerView.setPadding(0, 0, 0, 0);
			footerView.setVisibility(View.VISIBLE);
		}
	}
	
	public void setRefreshOnScrollListener(AbsListView.OnScrollListener l) {
		scrollListener = l;
	}

	public void setLoadMoreListener(LoadMoreListener l) {
		loadMoreListener = l;
	}

	/**
	 * The last footer added is the one setHasMoreState shows and hides.
	 */
	@Override
	public void addFooterView(View v) {
		super.addFooterView(v);
		footerView = v;
		measureView(v);
		footerHeight = v.getMeasuredHeight();
	}
}
