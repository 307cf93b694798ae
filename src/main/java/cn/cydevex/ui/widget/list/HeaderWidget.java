package cn.cydevex.ui.widget.list;

/**
 * The header view of a RefreshList shows the pull's state.
 */
public interface HeaderWidget {
	RefreshState getState();

	void setState(RefreshState state);
}
