/*
 * Shows a book's alternative sources as dialog rows, each with a chapter title and the source
 * site, read by position from the sources list. A click hands the row's BookSource to
 * SourceItemClickListener, which uses the dialog kept here to close it.
 */
package com.selsaria.book.noverls.read;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneza.bookcatch.vo.BookSource;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.application.ServiceLocator;

import java.util.List;

class SourceAdapter extends BaseAdapter {

	final ReadMenu menu;
	Dialog dialog;
	List<BookSource> sources;
	
	/**
	 * sources must hold only BookSource elements, because getView reads each one as a BookSource.
	 */
	public SourceAdapter(ReadMenu menu, Dialog dialog, List sources) {
		this.menu = menu;
		this.dialog = dialog;
		this.sources = sources;
	}
	
	public int getCount() {
		return sources.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		SourceViewHolder holder = null;
	    if (convertView == null) {
	    	holder = new SourceViewHolder(menu);
	    	// Night mode is read only when a row is inflated, so recycled rows keep their earlier
	    	// layout.
	    	if (ServiceLocator.getDataManager().isNightMode()) {
	    		convertView = LayoutInflater.from(menu.activity).inflate(R.layout.chapter_item_night, null);
	    	} else {
	    		convertView = LayoutInflater.from(menu.activity).inflate(R.layout.chapter_item, null);
	    	}
	    	holder.titleView = (TextView) convertView.findViewById(R.id.chapter_item_text_title);
			holder.sourceView = (TextView) convertView.findViewById(R.id.chapter_item_text_source);
	    	convertView.setTag(holder);
	    } else {
	    	holder = (SourceViewHolder) convertView.getTag();
	    }
	    
	    BookSource source = sources.get(position);
	    // Mixed-channel books get a fixed prefix before the title.
	    if (menu.activity.getBook().isMixedChannel()) {
	    	holder.titleView.setText("最新章节：" + source.getChapterTitle());
	    } else {
	    	holder.titleView.setText(source.getChapterTitle());
	    }
		holder.sourceView.setText(source.getFromWeb());
		// Recreated on every bind, because a recycled row may now show a different source.
		convertView.setOnClickListener(new SourceItemClickListener(this, source));
		
		return convertView;
	}
}
