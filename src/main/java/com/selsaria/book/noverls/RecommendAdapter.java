/*
 * Rows are read from the package-visible data field through list(), giving 0 rows while data is
 * null; each row is inflated once and refilled on reuse.
 */
package com.selsaria.book.noverls;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsaria.book.noverls.model.user.Recommend;
import com.selsaria.book.noverls.model.user.RecommendList;

/**
 * Rows of book lists: title, poster and book count, overview.
 */
public class RecommendAdapter extends BaseAdapter {

	private final Activity activity;
	RecommendList data;

	public RecommendAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Every read goes through this method, so overriding it in a subclass changes the list all the
	 * adapter's methods see.
	 */
	RecommendList list() {
		return data;
	}

	@Override
	public int getCount() {
		return list() == null ? 0 : list().itemCount();
	}

	@Override
	public Object getItem(int position) {
		return list().itemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated with no parent, so the row gets its layout params from the list when it is
		// added.
		View row = convertView != null ? convertView : View.inflate(activity, R.layout.view_recommend_item, null);
		Recommend r = list().itemAt(position);
		((TextView) row.findViewById(R.id.textRecommendTitle)).setText(r.getTitle());
		((TextView) row.findViewById(R.id.textRecommendInfo)).setText(
				(r.getPosterName() == null ? "" : r.getPosterName() + "  ") + r.getPostTime());
		((TextView) row.findViewById(R.id.textRecommendOverview)).setText(r.getOverview());
		return row;
	}
}
