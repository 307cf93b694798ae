/*
 * Binds ChapterListActivity's catalogs list to chapter rows showing a 1-based number and title.
 * Each row is styled in order: inside the cached range or plain, then overridden when it is the
 * book's last-read chapter. Row views are recycled through a ChapterViewHolder kept as the view
 * tag. Each bind installs a fresh ChapterItemClickListener for that row's catalog. Night mode from
 * the data manager picks both the layout and the text colours.
 */
package com.selsaria.book.noverls.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.bookcatch.vo.BookCatalog;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.application.ServiceLocator;

/**
 * 章节列表适配器
 */
class ChapterListAdapter extends BaseAdapter {
    final ChapterListActivity activity;

    ChapterListAdapter(ChapterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count reads the activity's list directly, so after catalogs changes the activity
        // must call notifyDataSetChanged to keep the list in step.
        return activity.catalogs.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChapterViewHolder holder;
        // A new row view is inflated once and its children cached in the holder; a recycled view
        // takes the holder back from its tag instead of searching again.
        if (convertView == null) {
            holder = new ChapterViewHolder(activity);

            // The layout is chosen only at inflation, so a recycled row keeps the layout of the
            // mode that was active when it was created.
            int layoutResId = !ServiceLocator.getDataManager().isNightMode() ? R.layout.mu_directory_grid_item
                    : R.layout.mu_directory_grid_item_night;
            convertView = LayoutInflater.from(activity.context).inflate(layoutResId, null);

            holder.lastReadIcon = (ImageView) convertView.findViewById(R.id.last_read_icon);
            holder.markView = (ImageView) convertView.findViewById(R.id.marker);
            holder.titleView = (TextView) convertView.findViewById(R.id.mu_content);
            holder.indexView = (TextView) convertView.findViewById(R.id.mu_line);

            convertView.setTag(holder);
        } else {
            holder = (ChapterViewHolder) convertView.getTag();
        }

        final BookCatalog bookCatalog = activity.catalogs.get(position);
        holder.titleView.setText(bookCatalog.getTitle());
        // getIndex is 0-based here: a catalog with index 4 shows as "5.".
        holder.indexView.setText((bookCatalog.getIndex() + 1) + ".");

        //标记缓存的章节
        if (activity.cachedRange[1] != 0 && bookCatalog.getIndex() >= activity.cachedRange[0]
                && bookCatalog.getIndex() < activity.cachedRange[1]) {
            // cachedRange is a half-open range [start, end) of chapter indexes, and an end of 0
            // means nothing is marked. With {3, 8}, chapters with index 3 to 7 get the download
            // marker.
            holder.lastReadIcon.setVisibility(View.GONE);
            holder.markView.setBackgroundResource(R.drawable.directory_area_downoad);
            holder.titleView.setTextColor(ServiceLocator.getDataManager().isNightMode() ? activity.getResources().getColor(R.color.c_white) : activity.getResources().getColor(R.color.default_font_color));
            holder.indexView.setTextColor(ServiceLocator.getDataManager().isNightMode() ? activity.getResources().getColor(R.color.c_white) : activity.getResources().getColor(R.color.default_font_color));
        } else {
            // Both branches reset the icon, marker and colours because a recycled view still
            // carries the styling of the row it showed before.
            holder.lastReadIcon.setVisibility(View.GONE);
            holder.markView.setBackgroundResource(R.drawable.directory_area);
            holder.titleView.setTextColor(ServiceLocator.getDataManager().isNightMode() ? activity.getResources().getColor(R.color.c_white) : activity.getResources().getColor(R.color.default_font_color));
            holder.indexView.setTextColor(ServiceLocator.getDataManager().isNightMode() ? activity.getResources().getColor(R.color.c_white) : activity.getResources().getColor(R.color.default_font_color));
        }

        //标记最后阅读章节
        if (activity.book.getLastReadCatalog() != null && activity.book.getLastReadCatalog().getIndex() == bookCatalog.getIndex()) {
            // This runs after the cache styling, so the last-read marker and pink text win even
            // for a cached chapter; matching is by index, not by object identity.
            holder.lastReadIcon.setVisibility(View.VISIBLE);
            holder.markView.setBackgroundResource(R.drawable.directory_area_current);
            holder.titleView.setTextColor(activity.context.getResources().getColor(R.color.tuhao_text_pink));
            holder.indexView.setTextColor(activity.context.getResources().getColor(R.color.tuhao_text_pink));
        }

        //绑定点击事件
        convertView.setOnClickListener(new ChapterItemClickListener(this, bookCatalog));
        // A new listener on each bind means a recycled view always opens the catalog now at this
        // position.
        return convertView;
    }
}
