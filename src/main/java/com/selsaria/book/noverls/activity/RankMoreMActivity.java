/*
 * Lists the MixedRankType ranks whose constant names start with prefix(), M_ here, in a plain
 * ListView built in code; taps go to RankMoreClickListener.
 */
package com.selsaria.book.noverls.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melneza.bookcatch.mixed.MixedRankType;

import java.util.ArrayList;
import java.util.List;

/**
 * The more ranks for men: a tap opens the rank's books.
 */
public class RankMoreMActivity extends BaseActivity {

	final List<MixedRankType> ranks = new ArrayList<MixedRankType>();

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, RankMoreMActivity.class));
	}

	/**
	 * Subclasses override this to choose another group of ranks.
	 */
	String prefix() {
		return "M_";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> labels = new ArrayList<String>();
		for (MixedRankType rank : MixedRankType.values()) {
			if (rank.name().startsWith(prefix())) {
				// ranks and labels grow together, so a list position indexes both;
				// RankMoreClickListener depends on this.
				ranks.add(rank);
				labels.add(rank.getLabel());
			}
		}
		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
		listView.setOnItemClickListener(new RankMoreClickListener(this));
		setContentView(listView);
	}
}
