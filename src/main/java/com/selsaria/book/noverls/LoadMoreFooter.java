package com.selsaria.book.noverls;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A list's footer: a button (bnListfooterBn, "load more", "retry", or what the screen sets) or a
 * loading line; hidden, it takes no room.
 */
public class LoadMoreFooter extends LinearLayout {

	private final View content;
	private final Button button;
	private final View loading;

	public LoadMoreFooter(Activity activity, ListView list) {
		super(activity);
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		View.inflate(activity, R.layout.view_load_more_footer, this);
		content = findViewById(R.id.footerContent);
		button = (Button) findViewById(R.id.bnListfooterBn);
		loading = findViewById(R.id.footerLoading);
	}

	public void setBnText(String text) {
		button.setText(text);
	}

	/** Shows the button. */
	public void show() {
		content.setVisibility(View.VISIBLE);
		button.setVisibility(View.VISIBLE);
		loading.setVisibility(View.GONE);
	}

	public void hide() {
		content.setVisibility(View.GONE);
	}

	/** Shows the loading line in place of the button. */
	public void showLoading() {
		content.setVisibility(View.VISIBLE);
		button.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);
	}
}
