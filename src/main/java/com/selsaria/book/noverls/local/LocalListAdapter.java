/*
 * Renders the panel's shared listItems, which hold either LocalBookCatalog or BookMark entries,
 * using two row layouts. getItemViewType chooses layout 0 for catalogs and 1 for anything else.
 * getView inflates a new row or reuses one and reads its holder from the view tag. It then binds
 * text and colors and attaches fresh click listeners. The panel owns the data: the adapter only
 * reads it and is refreshed through notifyDataSetChanged.
 */
package com.selsaria.book.noverls.local;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.bookcatch.local.vo.LocalBookCatalog;
import com.melneza.bookcatch.vo.BookMark;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.utils.StringUtil;
import com.selsaria.book.noverls.utils.TimeUtils;

class LocalListAdapter extends BaseAdapter {
	final LocalBookPanel panel;

	LocalListAdapter(LocalBookPanel localbooklist) {
		super();
		panel = localbooklist;
	}

	@Override
	public int getCount() {
		return panel.listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types make ListView recycle catalog rows and bookmark rows separately. A
		// convertView therefore always carries the holder class that matches its position's type.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Any item that is not a catalog counts as a bookmark and is cast to BookMark in getView.
		return panel.listItems.get(position) instanceof LocalBookCatalog ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CatalogViewHolder catalogViewHolder = null;
		BookMarkViewHolder markViewHolder = null;
		int type = getItemViewType(position);

		if (convertView == null) {
			if (type == 0) {// 目录
				catalogViewHolder = new CatalogViewHolder(panel);
				convertView = LayoutInflater.from(panel.activity)
						.inflate(R.layout.catalog_item, null);
				catalogViewHolder.iconView = (ImageView) convertView
						.findViewById(R.id.catalog_icon);
				catalogViewHolder.titleView = (TextView) convertView
						.findViewById(R.id.catalog_title);
				catalogViewHolder.indexView = (TextView) convertView
						.findViewById(R.id.catalog_index);
				convertView.setTag(catalogViewHolder);
			} else {// 书签
				markViewHolder = new BookMarkViewHolder(panel);
				convertView = LayoutInflater.from(panel.activity)
						.inflate(R.layout.bookmark_item, null);
				markViewHolder.indexView = (TextView) convertView
						.findViewById(R.id.bookmark_index);
				markViewHolder.timeView = (TextView) convertView
						.findViewById(R.id.bookmark_time);
				markViewHolder.contentView = (TextView) convertView
						.findViewById(R.id.bookmark_content);
				convertView.setTag(markViewHolder);
			}
		} else {
			// A recycled row comes from the same view type, so the tag cast matches the branch.
			if (type == 0) {
				catalogViewHolder = (CatalogViewHolder) convertView.getTag();
			} else {
				markViewHolder = (BookMarkViewHolder) convertView.getTag();
			}
		}

		if (type == 0) {
			final LocalBookCatalog catalog = (LocalBookCatalog) panel.listItems
					.get(position);
			if (StringUtil.isNotEmpty((catalog.getTitle()))) {
				catalogViewHolder.titleView.setText(catalog.getTitle());
			} else {
				catalogViewHolder.titleView.setText("");
			}
			// Rows are numbered from 1: position 0 shows "1.".
			catalogViewHolder.indexView.setText(new StringBuilder(String
					.valueOf(position + 1)).append(".").toString());

			// The row whose position equals the book's last read index gets the fixed
			// current-chapter icon and the selection color. For example, lastReadIndex 3
			// highlights the row labelled "4.". Other rows take their icon and colors from
			// panel.theme.
			if (panel.activity.getBook().getLastReadIndex() == position) {
				catalogViewHolder.iconView
						.setBackgroundResource(R.drawable.catalog_current);
				catalogViewHolder.titleView.setTextColor(panel.activity
						.getResources().getColor(R.color.list_item_text_select));
				catalogViewHolder.indexView.setTextColor(panel.activity
						.getResources().getColor(R.color.list_item_text_select));
			} else {
				catalogViewHolder.iconView
						.setBackgroundResource(panel.theme.getCatalogIconResource());
				catalogViewHolder.titleView.setTextColor(panel.theme.getTextColor());
				catalogViewHolder.indexView.setTextColor(panel.theme.getTextColor());
			}
			// A new listener is attached on every bind, so a recycled row jumps to its current
			// catalog, not to the one it showed before.
			convertView.setOnClickListener(new CatalogClickListener(this,
					catalog));
		} else {
			final BookMark bookMark = (BookMark) panel.listItems.get(position);
			markViewHolder.indexView.setTextColor(panel.theme.getTextColor());
			markViewHolder.timeView.setTextColor(panel.theme.getTextColor());
			markViewHolder.contentView.setTextColor(panel.theme.getTextColor());

			markViewHolder.contentView.setText(bookMark.getContent());
			markViewHolder.timeView.setText(TimeUtils.formatTime(bookMark.getTime()));
			// The chapter label uses the bookmark's zero-based index plus one inside the 第…章
			// pattern, so index 0 shows 第1章.
			markViewHolder.indexView.setText("第"
					+ String.valueOf(bookMark.getIndex() + 1) + "章");

			// Both listeners are replaced on every bind, so a recycled row never opens or deletes
			// an earlier bookmark.
			convertView
					.setOnClickListener(new BookMarkClickListener(this, bookMark));
			convertView
					.setOnLongClickListener(new BookMarkLongClickListener(this,
							bookMark));
		}
		return convertView;
	}

}
