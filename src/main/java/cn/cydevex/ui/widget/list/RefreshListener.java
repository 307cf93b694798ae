/*
 * Asked whether a refresh may start, then told to start it.
 */
package cn.cydevex.ui.widget.list;

public interface RefreshListener {
	boolean canRefresh();

	void onRefresh();
}
