/*
 * Lists RandomReadActivity's random picks as rows showing cover, name, status and description. Two
 * parallel lists feed each row. books supplies the shown details, and searchResults at the same
 * position is passed to bindSearchResult with the row's item layout. Rows recycle through a
 * RandomReadViewHolder kept as the view tag, and night mode picks the layout at inflation.
 */
package com.selsaria.book.noverls.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.bookcatch.vo.BookDesc;
import com.melneza.bookcatch.vo.SearchResult;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.application.ServiceLocator;
import com.selsaria.book.noverls.utils.ImageLoadUtil;
import com.selsaria.book.noverls.utils.ImageLoadUtil.ImageType;
import com.selsaria.book.noverls.utils.UiUtils;

class RandomReadAdapter extends BaseAdapter {
    final RandomReadActivity activity;

    RandomReadAdapter(RandomReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count comes from books alone, but getView also reads searchResults at the same
        // position, so searchResults must hold at least as many entries as books.
        return activity.books.size();
    }

    @Override
    public Object getItem(int position) {
        // The position serves as both item and id, which matches hasStableIds below.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RandomReadViewHolder holder;
        if (convertView == null) {
            holder = new RandomReadViewHolder(activity);

            int layoutResId = !ServiceLocator.getDataManager().isNightMode() ? R.layout.random_read_item
                    : R.layout.random_read_item_night;
            // Passing the parent with false applies the parent's layout params without attaching
            // the view.
            convertView = LayoutInflater.from(activity.context).inflate(layoutResId, parent, false);

            holder.descView = (TextView) convertView.findViewById(R.id.book_desc_text);
            holder.statusView = (TextView) convertView.findViewById(R.id.book_status);
            holder.nameView = (TextView) convertView.findViewById(2131099951);
            holder.coverView = (ImageView) convertView.findViewById(2131099950);
            holder.itemLayout = convertView.findViewById(R.id.random_read_item);

            convertView.setTag(holder);
        } else {
            holder = (RandomReadViewHolder) convertView.getTag();
        }

        final BookDesc bookDesc = activity.books.get(position);
        final SearchResult searchResult = activity.searchResults.get(position);
        // Binding of the whole item layout for this search result is delegated to the activity.
        activity.bindSearchResult(holder.itemLayout, searchResult);

        UiUtils.setText(holder.statusView, bookDesc.getStatus());
        UiUtils.setText(holder.nameView, bookDesc.getBookName());
        // Unlike status and name, the description is given a fallback string.
        UiUtils.setTextOrDefault(holder.descView, bookDesc.getDesc(), "暂无详情");
        ImageLoadUtil.displayByType(holder.coverView, bookDesc.getImageUrl(), ImageType.BOOK);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids equal positions; RandomReadBookCallback appends books, which leaves the ids of
        // earlier rows unchanged.
        return true;
    }
}
