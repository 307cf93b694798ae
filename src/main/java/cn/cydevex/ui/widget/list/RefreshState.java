/*
 * States of the pull-to-refresh header, from hidden to refreshing.
 */
package cn.cydevex.ui.widget.list;

public enum RefreshState {
	kStateHide, kStateDragToRefresh, kStateReleaseToRefresh, kStateRefreshing
}
