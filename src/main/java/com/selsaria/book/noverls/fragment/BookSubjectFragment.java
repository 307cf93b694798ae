/*
 * Lists subjects in a pull-to-refresh list, with one subject featured in a themed header above the
 * rest. loadData first shows any subjects cached as JSON in preferences and then starts a refresh.
 * Requests go out with a listener bound to this fragment, and the empty page's reload also
 * triggers a fetch. subjects and currentSubject are shared state: showNextSubject moves the head
 * of subjects into currentSubject, and the header is redrawn from currentSubject whenever it is
 * rebuilt.
 */
package com.selsaria.book.noverls.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.bookcatch.fennelin.vo.FennelinSubject;
import com.google.gson.Gson;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.application.ServiceLocator;
import com.selsaria.book.noverls.entity.SubjectList;
import com.selsaria.book.noverls.utils.ImageLoadUtil;
import com.selsaria.book.noverls.utils.ImageLoadUtil.ImageType;
import com.selsaria.book.noverls.utils.StringUtil;
import com.selsaria.book.noverls.view.EmptyPage;
import com.selsaria.book.noverls.view.OnReLoadListener;
import com.selsaria.book.noverls.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class BookSubjectFragment extends BaseFragment implements OnReLoadListener {

	PullToRefreshListView		listView;
	SubjectAdapter				adapter;
	EmptyPage					emptyPage;
	List<FennelinSubject>			subjects		= new ArrayList<FennelinSubject>();
	FennelinSubject				currentSubject;
	private View				  headerView;
	private View				  backgroundView;
	String						cacheKey;
	/**
	 * Page number sent with each subject request; it starts at 1.
	 */
	int							page			= 1;

	final void fetchSubjects() {
		reader.requestSubjects(page, new SubjectLoadListener(this));
	}

	// the first subject is shown in the list header, the rest in the list
	final void showNextSubject() {
		// The list must not be empty, or get(0) throws IndexOutOfBoundsException. For example,
		// with three cached subjects the first fills the header and two stay in the list, and the
		// adapter is then told that its data changed.
		currentSubject = subjects.get(0);
		subjects.remove(currentSubject);
		showCurrentSubject();
		adapter.notifyDataSetChanged();
	}

	/**
	 * A null currentSubject leaves the header as it is. The child views are looked up on every
	 * call because refreshHeader may have put in a new header view.
	 */
	private void showCurrentSubject() {
		if (currentSubject != null) {
			ImageView bigPicImageView = (ImageView) headerView.findViewById(R.id.bg);
			TextView title = (TextView) headerView.findViewById(R.id.title);
			TextView date = (TextView) headerView.findViewById(R.id.date);
			TextView desc = (TextView) headerView.findViewById(R.id.desc);
			ImageLoadUtil.displayByType(bigPicImageView, currentSubject.getImageUrl(), ImageType.SUBJECT);
			title.setText(currentSubject.getSubName());
			date.setText(currentSubject.getDate());
			desc.setText(currentSubject.getDesc());
			headerView.setOnClickListener(new SubjectClickListener(this));
		}
	}

	@Override
	protected void initViews() {
		headerView = LayoutInflater.from(activity).inflate(
				ServiceLocator.getDataManager().isNightMode() ? R.layout.subject_header_night : R.layout.subject_header, null);
		listView = (PullToRefreshListView) getView().findViewById(R.id.listview);
		backgroundView = getView().findViewById(R.id.isub_root);
		backgroundView.setBackgroundColor(ServiceLocator.getDataManager().isNightMode() ? getResources().getColor(
				R.color.read_bg_color_night) : getResources().getColor(R.color.read_bg_color_default));
		((ListView) listView.getRefreshableView()).addHeaderView(headerView);
		adapter = new SubjectAdapter(this);
		listView.setAdapter(adapter);
		emptyPage = new EmptyPage(activity);
		emptyPage.setOnReLoadListener(this);
		listView.setOnRefreshListener(new SubjectRefreshListener(this));
	}

	@Override
	protected void loadData() {
		// The cached JSON is parsed with Gson, and malformed JSON would make fromJson throw. Only
		// a non-empty list is shown, because showNextSubject needs at least one item.
		String json = ServiceLocator.getPrefManager().getSubjectJson();
		if (!StringUtil.isEmpty(ServiceLocator.getPrefManager().getSubjectJson())) {
			Gson gson = new Gson();
			SubjectList list = gson.fromJson(json, SubjectList.class);
			if (list.getSubjects() != null && list.getSubjects().size() > 0) {
				subjects.addAll(list.getSubjects());
				showNextSubject();
			}
		}
		// The refresh starts whether or not cached data was shown, so cached subjects stay on
		// screen while it runs.
		listView.setRefreshing();
	}

	public void refreshHeader() {
		// The color is set on the old root view, then the root is looked up again and colored once
		// more. The current view therefore gets the theme color even if getView() now returns a
		// different view.
		backgroundView.setBackgroundColor(ServiceLocator.getDataManager().isNightMode() ? getResources().getColor(
				R.color.read_bg_color_night) : getResources().getColor(R.color.read_bg_color_default));
		backgroundView = getView().findViewById(R.id.isub_root);
		backgroundView.setBackgroundColor(ServiceLocator.getDataManager().isNightMode() ? getResources().getColor(
				R.color.read_bg_color_night) : getResources().getColor(R.color.read_bg_color_default));
		((ListView) listView.getRefreshableView()).removeHeaderView(headerView);
		// The old header is removed while headerView still points to it; replacing the reference
		// first would leave the old header in the list.
		headerView = LayoutInflater.from(activity).inflate(
				ServiceLocator.getDataManager().isNightMode() ? R.layout.subject_header_night : R.layout.subject_header, null);
		((ListView) listView.getRefreshableView()).addHeaderView(headerView);
		showCurrentSubject();
		// This also ends any pull-to-refresh indicator that is still running.
		listView.onRefreshComplete();
	}

	@Override
	public void onReload() {
		// The retry uses the current page value.
		fetchSubjects();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_book_subject, null);
	}
}
