/*
 * List adapter for subjects that binds each entry of the fragment's subjects list into a reused
 * row. The row's child views are cached in a SubjectViewHolder tag. Every bind sets night- or
 * day-mode styling, loads the subject image, and fills title, date and description. It then
 * attaches a click listener on the content area that opens that row's subject.
 */
package com.selsaria.book.noverls.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.bookcatch.fennelin.vo.FennelinSubject;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.application.ServiceLocator;
import com.selsaria.book.noverls.utils.ImageLoadUtil;

final class SubjectAdapter extends BaseAdapter {
    final BookSubjectFragment fragment;

    SubjectAdapter(BookSubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // The count comes straight from fragment.subjects, so changes to it need
        // notifyDataSetChanged, as SubjectLoadListener does when appending.
        return this.fragment.subjects.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0; rows index fragment.subjects directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubjectViewHolder holder;
        // On first use, a row is inflated and its views are cached. Reused rows take the holder
        // from the tag, so that tag must always be a SubjectViewHolder.
        if (convertView == null) {
            holder = new SubjectViewHolder(this.fragment);
            convertView = LayoutInflater.from(this.fragment.activity).inflate(R.layout.item_subject_layout, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.img_content);
            holder.title = (TextView) convertView.findViewById(R.id.txt_subject_title);
            holder.date = (TextView) convertView.findViewById(R.id.txt_date);
            holder.desc = (TextView) convertView.findViewById(R.id.txt_content);
            holder.cover = convertView.findViewById(R.id.layout_content);
            convertView.setTag(holder);
        } else {
            holder = (SubjectViewHolder) convertView.getTag();
        }
        FennelinSubject subject = this.fragment.subjects.get(position);
        // Styling is set on every bind because a recycled row may carry the other mode's colors.
        holder.cover.setBackgroundResource(ServiceLocator.getDataManager().isNightMode()
                ? R.drawable.button_item_shape1
                : R.drawable.button_item_shape2);
        holder.title.setTextColor(ServiceLocator.getDataManager().isNightMode()
                ? this.fragment.getResources().getColor(R.color.color_common_white)
                : this.fragment.getResources().getColor(R.color.color_common_dark_light));
        holder.desc.setTextColor(ServiceLocator.getDataManager().isNightMode()
                ? this.fragment.getResources().getColor(R.color.color_common_gray_light)
                : this.fragment.getResources().getColor(R.color.color_common_gray_light));
        ImageLoadUtil.displayByType(holder.icon, subject.getImageUrl(), ImageLoadUtil.ImageType.SUBJECT);
        holder.title.setText(subject.getSubName());
        holder.date.setText(subject.getDate());
        holder.desc.setText(subject.getDesc());
        // A new listener is made on every bind so it holds the subject now at this position, not
        // one from the row's earlier use.
        holder.cover.setOnClickListener(new SubjectItemClickListener(this, subject));
        return convertView;
    }
}
