/*
 * Lists KeepAddActivity's books with a cover, name and keep toggle button. The button icon
 * reflects whether keptBooks contains the book. Each bind attaches a KeepToggleListener that flips
 * the icon and calls toggleKeep on the activity. Rows recycle through a KeepAddViewHolder kept as
 * the view tag, and night mode picks the layout when a row is first inflated.
 */
package com.selsaria.book.noverls.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.bookcatch.vo.BookDesc;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.application.ServiceLocator;
import com.selsaria.book.noverls.utils.ImageLoadUtil;
import com.selsaria.book.noverls.utils.ImageLoadUtil.ImageType;

class KeepAddAdapter extends BaseAdapter {
    final KeepAddActivity activity;

    KeepAddAdapter(KeepAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count follows the activity's books list, and getView indexes that same list by
        // position.
        return activity.books.size();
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
        KeepAddViewHolder holder;
        // New rows are inflated once with their children cached; recycled rows take the holder
        // back from the tag.
        if (convertView == null) {
            holder = new KeepAddViewHolder(activity);

            // The day or night layout is fixed at inflation, so a recycled view keeps the layout
            // it was created with.
            int layoutResId = !ServiceLocator.getDataManager().isNightMode() ? R.layout.book_thumbnail_item
                    : R.layout.book_thumbnail_item_night;
            convertView = LayoutInflater.from(activity.context).inflate(layoutResId, null);

            holder.coverView = (ImageView) convertView.findViewById(R.id.book_img);

            holder.nameView = (TextView) convertView.findViewById(R.id.book_name);

            holder.keepButton = (ImageButton) convertView.findViewById(R.id.delete_book_store);

            convertView.setTag(holder);
        } else {
            holder = (KeepAddViewHolder) convertView.getTag();
        }

        final BookDesc bookDesc = activity.books.get(position);
        ImageLoadUtil.displayByType(holder.coverView, bookDesc.getImageUrl(), ImageType.BOOK);
        // contains compares with BookDesc's equals, so the icon follows whatever equality that
        // class defines.
        holder.keepButton.setImageResource(activity.keptBooks.contains(bookDesc) ?
                R.drawable.ic_book_favourites :
                R.drawable.ic_book_un_favourites);
        holder.nameView.setText(bookDesc.getBookName());

        //绑定点击事件
        holder.keepButton.setOnClickListener(new KeepToggleListener(activity, holder.keepButton, bookDesc));
        // The listener is replaced on every bind, so a recycled button always toggles the book now
        // at this position.
        return convertView;
    }
}
