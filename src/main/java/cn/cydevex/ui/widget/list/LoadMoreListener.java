/*
 * Asked whether more items can load, then told to load them.
 */
package cn.cydevex.ui.widget.list;

public interface LoadMoreListener {
	boolean canLoadMore();

	void onLoadMore();
}
