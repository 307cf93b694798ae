/*
 * Adapts the panel's listItems, which holds either chapter catalogs or bookmarks, for the panel's
 * ListView. Each position is type 0 for a BookCatalog and 1 otherwise, so rows are recycled only
 * within a kind, and each row keeps its holder in the view tag. Chapter rows take theme colors, a
 * cached background inside the offline range, and a selected look for the current chapter.
 * Bookmark rows show chapter number, text and time.
 */
package com.selsaria.book.noverls.read;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.bookcatch.vo.BookCatalog;
import com.melneza.bookcatch.vo.BookMark;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.utils.TimeUtils;

class CatalogAdapter extends BaseAdapter {
	
	final CatalogPanel panel;
	
	CatalogAdapter(CatalogPanel panel) {
		this.panel = panel;
	}
	
	/**
	 * Sized from listItems, so any change there must be followed by notifyDataSetChanged.
	 */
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
	
	/**
	 * getView casts type 1 items to BookMark, so listItems may hold only catalogs and bookmarks.
	 */
	@Override
	public int getItemViewType(int position) {
		return panel.listItems.get(position) instanceof BookCatalog ? 0 : 1;
	}
	
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CatalogViewHolder cvh = null;
		BookmarkViewHolder bvh = null;
		
		// New rows store a holder of their own type as the view tag; a recycled convertView comes
		// from the same view type, so the tag cast below matches.
		if (convertView == null) {
			if (getItemViewType(position) == 0) {
				cvh = new CatalogViewHolder(panel);
				convertView = LayoutInflater.from(panel.activity).inflate(R.layout.catalog_item, null);
				cvh.background = (ImageView) convertView.findViewById(R.id.catalog_item_background);
				cvh.titleView = (TextView) convertView.findViewById(R.id.catalog_item_title);
				cvh.indexView = (TextView) convertView.findViewById(R.id.catalog_item_index);
				convertView.setTag(cvh);
			} else {
				bvh = new BookmarkViewHolder(panel);
				convertView = LayoutInflater.from(panel.activity).inflate(R.layout.bookmark_item, null);
				bvh.indexView = (TextView) convertView.findViewById(R.id.bookmark_title);
				bvh.timeView = (TextView) convertView.findViewById(R.id.bookmark_time);
				bvh.contentView = (TextView) convertView.findViewById(R.id.bookmark_content);
				convertView.setTag(bvh);
			}
		} else {
			if (getItemViewType(position) == 0) {
				cvh = (CatalogViewHolder) convertView.getTag();
			} else {
				bvh = (BookmarkViewHolder) convertView.getTag();
			}
		}
		
		if (getItemViewType(position) == 0) {
			BookCatalog catalog = (BookCatalog) panel.listItems.get(position);
			cvh.titleView.setText(catalog.getTitle());
			// Shown 1-based, so index 0 prints as "1."; the int sum is computed before string
			// concatenation because + evaluates left to right.
			cvh.indexView.setText(catalog.getIndex() + 1 + ".");
			
			// An upper bound of 0 means no cached range is known, as in the initial {0, 0}, so
			// every row gets the plain theme background.
			if (panel.catalogRange[1] != 0) {
				// The range is half-open: with {3, 8}, indexes 3 to 7 get the cached background
				// and 8 does not.
				if (catalog.getIndex() >= panel.catalogRange[0] && catalog.getIndex() < panel.catalogRange[1]) {
					cvh.background.setBackgroundResource(R.drawable.catalog_cache_bg);
					cvh.titleView.setTextColor(panel.theme.getTextColor());
					cvh.indexView.setTextColor(panel.theme.getTextColor());
				} else {
					cvh.background.setBackgroundResource(panel.theme.getItemBackground());
					cvh.titleView.setTextColor(panel.theme.getTextColor());
					cvh.indexView.setTextColor(panel.theme.getTextColor());
				}
			} else {
				cvh.background.setBackgroundResource(panel.theme.getItemBackground());
				cvh.titleView.setTextColor(panel.theme.getTextColor());
				cvh.indexView.setTextColor(panel.theme.getTextColor());
			}
			
			// Runs after the range styling so the current chapter's selected look overrides it;
			// rows are matched by index.
			if (panel.currentCatalog != null && panel.currentCatalog.getIndex() == catalog.getIndex()) {
				cvh.background.setBackgroundResource(R.drawable.item_bg_default);
				cvh.titleView.setTextColor(panel.activity.getResources().getColor(R.color.menu_item_selected_color));
				cvh.indexView.setTextColor(panel.activity.getResources().getColor(R.color.menu_item_selected_color));
			}
			
			// Listeners are created anew on each bind, because a recycled row may now stand for a
			// different item.
			convertView.setOnClickListener(new CatalogItemClickListener(this, catalog));
		} else {
			BookMark mark = (BookMark) panel.listItems.get(position);
			bvh.indexView.setTextColor(panel.theme.getTextColor());
			bvh.timeView.setTextColor(panel.theme.getTextColor());
			bvh.contentView.setTextColor(panel.theme.getTextColor());
			bvh.indexView.setText("第" + String.valueOf(mark.getIndex() + 1) + "章");
			bvh.contentView.setText(mark.getContent());
			bvh.timeView.setText(TimeUtils.formatTime(mark.getTime()));
			convertView.setOnClickListener(new BookmarkItemClickListener(this, mark));
			convertView.setOnLongClickListener(new BookmarkItemLongClickListener(this, mark));
		}
	    
		return convertView;
	}
}
