/*
 * Inflates its layout into itself and maps each RefreshState to a hint text and to the spinner's
 * visibility.
 */
package cn.cydevex.ui.widget.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsaria.book.noverls.R;

/**
 * The pull-to-refresh header: a hint that follows the pull and a spinner while refreshing.
 */
public class RefreshHeaderView extends LinearLayout implements HeaderWidget {

	private RefreshState state = RefreshState.kStateHide;
	private final TextView hint;
	private final View progress;

	public RefreshHeaderView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.cydevex_refresh_header, this, true);
		hint = (TextView) findViewById(R.id.cydevex_refresh_hint);
		progress = findViewById(R.id.cydevex_refresh_progress);
	}

	@Override
	public RefreshState getState() {
		return state;
	}

	@Override
	public void setState(RefreshState state) {
		this.state = state;
		// The spinner shows only in the refreshing state; every other state hides it.
		progress.setVisibility(state == RefreshState.kStateRefreshing ? View.VISIBLE : View.GONE);
		switch (state) {
		case kStateDragToRefresh:
			hint.setText(R.string.cydevex_pull_to_refresh);
			break;
		case kStateReleaseToRefresh:
			hint.setText(R.string.cydevex_release_to_refresh);
			break;
		case kStateRefreshing:
			hint.setText(R.string.cydevex_refreshing);
			break;
		// kStateHide keeps the hint text of the previous state, and only the spinner changes.
		default:
			break;
		}
	}
}
