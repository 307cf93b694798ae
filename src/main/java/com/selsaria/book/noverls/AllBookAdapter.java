/*
 * Joins two adapters into one list: positions below the online count go to the online adapter,
 * later ones to the local adapter shifted down by that count. For example, with 3 online books,
 * position 5 is local item 2.
 */
package com.selsaria.book.noverls;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Every book on the shelf: the online books, then the local ones.
 */
class AllBookAdapter extends BaseAdapter {

	private final OnlineBookAdapter online;
	private final LocalBookAdapter local;

	AllBookAdapter(OnlineBookAdapter online, LocalBookAdapter local) {
		this.online = online;
		this.local = local;
	}

	public int getCount() {
		return online.getCount() + local.getCount();
	}

	public Object getItem(int position) {
		return position < online.getCount() ? online.getItem(position) : local.getItem(position - online.getCount());
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Separate view types stop the list from recycling an online row into the local adapter,
		// or a local row into the online one.
		return position < online.getCount() ? 0 : 1;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < online.getCount())
			return online.getView(position, convertView, parent);
		return local.getView(position - online.getCount(), convertView, parent);
	}
}
