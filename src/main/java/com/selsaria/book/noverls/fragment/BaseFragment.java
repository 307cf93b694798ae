/*
 * Gives each subclass the host activity, its application context and a request helper, all set in
 * onCreate. Once the activity exists it calls initViews and then loadData, so data loading can
 * rely on views that are already bound.
 */
package com.selsaria.book.noverls.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selsaria.book.noverls.activity.BaseActivity;
import com.selsaria.book.noverls.read.AdCommandRequest;

public abstract class BaseFragment extends Fragment {

	public AdCommandRequest reader;
	public BaseActivity activity;
	public Context context;
	protected abstract void loadData();
	protected abstract void initViews();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a BaseActivity, or this cast throws ClassCastException.
		activity = (BaseActivity) getActivity();
		reader = new AdCommandRequest(activity);
		context = activity.getApplicationContext();
	}
	public void showToast(String message){
		activity.showToast(message);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		loadData();
	}
}
