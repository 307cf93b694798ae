/*
 * Shows a ranking menu by inflating a day or night layout into a container. Each tapped entry goes
 * either to a result screen or to one of two screens of further rankings. bindRankItems looks up
 * the eight entries, keeps their title views, records the entries in rankItems and makes this
 * fragment their click listener. It must run after every inflation, because views from an earlier
 * layout are gone. initViews builds the first layout, and refreshLayout swaps in the layout for
 * the current theme and rebinds.
 */
package com.selsaria.book.noverls.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.activity.BookRankResultActivity;
import com.selsaria.book.noverls.activity.RankMoreFActivity;
import com.selsaria.book.noverls.activity.RankMoreMActivity;
import com.selsaria.book.noverls.application.ServiceLocator;
import com.selsaria.book.noverls.utils.StatsUtil;

import java.util.ArrayList;
import java.util.List;

public class BookRankFragment extends BaseFragment implements View.OnClickListener {

	private TextView					  hotText;
	private TextView					  sellText;
	private TextView					  overText;
	private TextView					  recommendText;
	private TextView					  newText;
	private TextView					  monthText;
	private RelativeLayout				  container;
	/**
	 * Holds the eight entry views in layout order; it is cleared before each rebind, so it never
	 * holds more than eight.
	 */
	private List<View>					  rankItems	 = new ArrayList<View>();

	/**
	 * getView() must be non-null, so this works only after onCreateView has returned. Each of the
	 * six result entries must contain a child with id title, or the lookups fail.
	 */
	private void bindRankItems() {
		View hotView = getView().findViewById(R.id.rank_hot);
		View sellView = getView().findViewById(R.id.rank_sell);
		View overView = getView().findViewById(R.id.rank_over);
		View moreView = getView().findViewById(R.id.rank_more);
		View recommendView = getView().findViewById(R.id.rank_recommoend);
		View newView = getView().findViewById(R.id.rank_new);
		View monthView = getView().findViewById(R.id.rank_month);
		View moreF_View = getView().findViewById(R.id.rank_more_f);
		hotText = (TextView) hotView.findViewById(R.id.title);
		sellText = (TextView) sellView.findViewById(R.id.title);
		overText = (TextView) overView.findViewById(R.id.title);
		recommendText = (TextView) recommendView.findViewById(R.id.title);
		newText = (TextView) newView.findViewById(R.id.title);
		monthText = (TextView) monthView.findViewById(R.id.title);
		rankItems.clear();
		rankItems.add(hotView);
		rankItems.add(sellView);
		rankItems.add(overView);
		rankItems.add(moreView);
		rankItems.add(recommendView);
		rankItems.add(newView);
		rankItems.add(monthView);
		rankItems.add(moreF_View);
		hotView.setOnClickListener(this);
		sellView.setOnClickListener(this);
		overView.setOnClickListener(this);
		moreView.setOnClickListener(this);
		recommendView.setOnClickListener(this);
		newView.setOnClickListener(this);
		monthView.setOnClickListener(this);
		moreF_View.setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		container = (RelativeLayout) getView().findViewById(R.id.container);
		View view = LayoutInflater.from(activity).inflate(
				ServiceLocator.getDataManager().isNightMode() ? R.layout.activity_rank_night : R.layout.activity_rank, null);
		android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		container.addView(view, lp);
		bindRankItems();
	}

	@Override
	protected void loadData() {
	}

	public void refreshLayout() {
		View view = LayoutInflater.from(activity).inflate(
				ServiceLocator.getDataManager().isNightMode() ? R.layout.activity_rank_night : R.layout.activity_rank, null);
		android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		// The old views are removed only after the new layout has been inflated. The title fields
		// and listeners that pointed at the old views are then replaced by bindRankItems.
		container.removeAllViews();
		container.addView(view, lp);
		// need to rebind
		bindRankItems();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_book_rank, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		// Each result entry passes a fixed index and the current text of its title. For example, a
		// tap on rank_over logs "rank_over" and opens the result screen with index 2 and
		// overText's label. No entry passes index 3.
		switch (v.getId()) {
			case R.id.rank_hot:// 热搜
			{
				StatsUtil.onEvent(activity, "rank_hot");
				BookRankResultActivity.start(activity, 0, hotText.getText().toString());
			}
			break;
			case R.id.rank_sell:// 畅销榜
			{
				StatsUtil.onEvent(activity, "rank_sell");
				BookRankResultActivity.start(activity, 1, sellText.getText().toString());
			}
			break;
			case R.id.rank_over:// 完结
			{
				StatsUtil.onEvent(activity, "rank_over");
				BookRankResultActivity.start(activity, 2, overText.getText().toString());
			}
			break;
			// Both "more" entries open their own activities and log no stats event.
			case R.id.rank_more:// 更多排行（男)
			{
				RankMoreMActivity.start(activity);
			}
			break;
			case R.id.rank_recommoend:// 推荐
			{
				StatsUtil.onEvent(activity, "rank_recommed");
				BookRankResultActivity.start(activity, 4, recommendText.getText().toString());
			}
			break;
			case R.id.rank_new:// 最新书库
			{
				StatsUtil.onEvent(activity, "rank_new");
				BookRankResultActivity.start(activity, 5, newText.getText().toString());
			}
			break;
			case R.id.rank_month:// 月度阅读
			{
				StatsUtil.onEvent(activity, "rank_month");
				BookRankResultActivity.start(activity, 6, monthText.getText().toString());
			}
			break;
			case R.id.rank_more_f:// 更多排行（女)
			{
				RankMoreFActivity.start(activity);
			}
			break;
			default:
			break;
		}
	}

}
