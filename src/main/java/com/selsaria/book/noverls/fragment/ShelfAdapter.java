/*
 * List adapter for the bookshelf that draws each entry of the fragment's shared books list. Row
 * views are reused through a holder stored as the view tag. Colors and backgrounds follow night
 * mode on every bind. A fetching animation replaces the progress text for books whose gid is in
 * the application's counters map, and local and remote books differ in cover and size line. Each
 * bind attaches fresh long-click, click and cover-click listeners carrying that row's BookDesc.
 */
package com.selsaria.book.noverls.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.bookcatch.local.vo.LocalBookDesc;
import com.melneza.bookcatch.vo.BookDesc;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.application.BookApplication;
import com.selsaria.book.noverls.application.ServiceLocator;
import com.selsaria.book.noverls.utils.ImageLoadUtil;
import com.selsaria.book.noverls.utils.TimeUtils;

final class ShelfAdapter extends BaseAdapter {
    final BookShelfFragment fragment;

    ShelfAdapter(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // The count comes straight from fragment.books, so every change to that list must be
        // followed by notifyDataSetChanged, as BookListListener does.
        return this.fragment.books.size();
    }

    @Override
    public Object getItem(int arg0) {
        // getItem returns null and getItemId returns 0; rows are reached through fragment.books by
        // position instead.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookItemViewHolder holder;
        // On first use, a row is inflated and its child views are cached in a holder. Reused rows
        // take the holder from the tag, so that tag must always be a BookItemViewHolder.
        if (convertView == null) {
            holder = new BookItemViewHolder(this.fragment);
            convertView = LayoutInflater.from(this.fragment.activity).inflate(R.layout.item_book_shelf, null);
            holder.rootView = convertView.findViewById(R.id.item_content);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.statusImage = (ImageView) convertView.findViewById(R.id.img_is_top);
            holder.titleText = (TextView) convertView.findViewById(R.id.txt_title);
            holder.downloadImage = (ImageView) convertView.findViewById(R.id.img_has_updated);
            holder.authorText = (TextView) convertView.findViewById(R.id.txt_latest);
            holder.progressText = (TextView) convertView.findViewById(R.id.txt_progress);
            holder.sizeText = (TextView) convertView.findViewById(R.id.txt_size);
            holder.badgeImage = (ImageView) convertView.findViewById(R.id.img_fetching);
            holder.menuImage = (ImageView) convertView.findViewById(R.id.more_menu);
            convertView.setTag(holder);
        } else {
            holder = (BookItemViewHolder) convertView.getTag();
        }
        BookDesc desc = this.fragment.books.get(position);
        // Theme is applied on every bind, not only at inflation, because a recycled row may have
        // been styled under the other mode.
        holder.rootView.setBackgroundResource(ServiceLocator.getDataManager().isNightMode()
                ? R.drawable.button_item_shape1
                : R.drawable.button_item_shape2);
        holder.titleText.setTextColor(ServiceLocator.getDataManager().isNightMode()
                ? this.fragment.getResources().getColor(R.color.color_common_white)
                : this.fragment.getResources().getColor(R.color.color_common_dark_dark));
        holder.authorText.setTextColor(ServiceLocator.getDataManager().isNightMode()
                ? this.fragment.getResources().getColor(R.color.color_common_gray_light)
                : this.fragment.getResources().getColor(R.color.color_common_gray));
        holder.sizeText.setTextColor(ServiceLocator.getDataManager().isNightMode()
                ? this.fragment.getResources().getColor(R.color.color_common_gray_light)
                : this.fragment.getResources().getColor(R.color.color_common_gray));

        holder.titleText.setText(desc.getBookName());
        holder.authorText.setText(desc.getLastChapterTitle());
        // Visibility is set both ways on every bind so a recycled row never keeps its previous
        // book's markers. For example, isTop 1 shows the icon and any other value hides it.
        holder.statusImage.setVisibility(desc.getIsTop() == 1 ? View.VISIBLE : View.GONE);
        holder.downloadImage.setVisibility(desc.getHasUpdated() == 1 ? View.VISIBLE : View.GONE);
        holder.menuImage.setBackgroundColor(ServiceLocator.getDataManager().isNightMode()
                ? this.fragment.getResources().getColor(R.color.color_common_white_pressed)
                : this.fragment.getResources().getColor(R.color.color_common_dark_pressed));

        // A gid present in counters shows and animates the badge and hides the progress text.
        if (BookApplication.getInstance().counters.containsKey(desc.getGid())) {
            holder.badgeImage.setVisibility(View.VISIBLE);
            holder.progressText.setVisibility(View.GONE);
            // The badge's background must be an AnimationDrawable, or this cast throws.
            AnimationDrawable getCountAnim = (AnimationDrawable) holder.badgeImage.getBackground();
            getCountAnim.start();
        } else {
            // Otherwise the badge is hidden and its animation stopped if a recycled row left it
            // running. The progress text shows only when hasOffline is 1.
            holder.badgeImage.setVisibility(View.GONE);
            holder.progressText.setVisibility(desc.getHasOffline() == 1 ? View.VISIBLE : View.GONE);
            AnimationDrawable getCountAnim = (AnimationDrawable) holder.badgeImage.getBackground();
            if (getCountAnim.isRunning()) {
                getCountAnim.stop();
            }
        }
        if (desc.isLocalBook()) {
            // The cast relies on isLocalBook being true only for LocalBookDesc.
            LocalBookDesc localBookDesc = (LocalBookDesc) desc;
            holder.coverImage.setImageResource(R.drawable.local_book_icon);
            // Local books get a fixed icon and show reading progress, for example progress 42
            // gives "当前阅读进度：42%".
            holder.sizeText.setText("当前阅读进度：" + localBookDesc.getProgress() + "%");
        } else {
            ImageLoadUtil.displayByType(holder.coverImage, desc.getImageUrl(), ImageLoadUtil.ImageType.BOOK);
            // Remote books load their cover from the image URL and show the formatted last update
            // time followed by "更新：".
            holder.sizeText.setText(TimeUtils.formatTime(desc.getLastUpdateTime()) + "更新：");
        }
        // New listeners are made on every bind so they hold the book now at this position.
        // Listeners kept from a recycled row would act on the wrong book.
        convertView.setOnLongClickListener(new BookLongClickListener(this, desc));
        convertView.setOnClickListener(new BookItemClickListener(this, desc));
        holder.coverImage.setOnClickListener(new BookDetailClickListener(this, desc));
        return convertView;
    }
}
