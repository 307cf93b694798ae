/*
 * Adapter that shows search results in a list, one row per result, with a cover, title,
 * description, author and a toggle for add or remove from the shelf. Rows reuse views through
 * ResultViewHolder. Each bind attaches a new ResultActionListener for the buttons and a
 * ResultClickListener for the row, both tied to that position's result.
 */
package com.selsaria.book.noverls.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.bookcatch.vo.SearchResult;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.activity.BaseActivity;
import com.selsaria.book.noverls.application.ServiceLocator;
import com.selsaria.book.noverls.utils.ImageLoadUtil;
import com.selsaria.book.noverls.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

	public SearchResultAdapter(BaseActivity activity2, List<SearchResult> results2) {
		activity = activity2;
		results = results2;
	}

	/**
	 * Field initializers run before the constructor body, so the list passed in always replaces
	 * this empty one. getCount counts that same list object.
	 */
	private List<SearchResult> results = new ArrayList<SearchResult>();
	BaseActivity activity;

	@Override
	public int getCount() {
		return results.size();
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
	public View getView(int position, View view, ViewGroup parent) {
		ResultViewHolder holder;

		// Night mode is checked only when a row is inflated. A recycled row keeps the layout it
		// was first given.
		if (view == null) {

			holder = new ResultViewHolder(this);

			view = LayoutInflater.from(activity).inflate((ServiceLocator.getDataManager().isNightMode() ? R.layout.list_book_item_night : R.layout.list_book_item),
					null);

			holder.image = (ImageView) view.findViewById(R.id.image);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.desc = (TextView) view.findViewById(R.id.desc);
			holder.author = (TextView) view.findViewById(R.id.author);
			holder.addButton = (ImageButton) view.findViewById(R.id.button);
			holder.removeButton = (ImageButton) view.findViewById(R.id.button_del);

			view.setTag(holder);
		} else {
			holder = (ResultViewHolder) view.getTag();
		}

		final SearchResult result = results.get(position);

		// A null stored flag means this result has not been checked yet. The reader is asked to
		// check it before the buttons read the flag.
		if (result.getIsAlreadyStored() == null) {
			activity.reader.checkStoredState(result, activity);
		}

		// 更新收藏按钮
		holder.addButton.setVisibility(result.getIsAlreadyStored() ? View.GONE : View.VISIBLE);
		holder.removeButton.setVisibility(result.getIsAlreadyStored() ? View.VISIBLE : View.GONE);

		ImageLoadUtil.displayByType(holder.image, result.getImageUrl(), ImageLoadUtil.ImageType.BOOK);
		UiUtils.setText(holder.title, result.getBookName());
		UiUtils.setTextOrDefault(holder.desc, result.getDesc(), "暂无详情");
		holder.author.setText("作者： " + UiUtils.nullToEmpty(result.getAuthor()));

		// 为button设置监听器
		ResultActionListener actionListener = new ResultActionListener(this, holder, result);
		// A new listener on every bind ties the buttons to this position's result and holder, so a
		// recycled row never acts on the result it showed before.
		holder.addButton.setOnClickListener(actionListener);
		holder.removeButton.setOnClickListener(actionListener);

		// 为listitem设置监听器
		view.setOnClickListener(new ResultClickListener(this, result));

		return view;
	}

}
