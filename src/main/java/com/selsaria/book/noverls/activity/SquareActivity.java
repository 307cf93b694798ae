/*
 * A menu screen whose two entries and back view all go through one onClick. One entry starts
 * RandomReadActivity, the other the 2048 game, and the back view closes the screen.
 */
package com.selsaria.book.noverls.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.application.ActivityStack;
import com.selsaria.book.noverls.game.Game2048Activity;

/**
 * The square of the side menu: a random book to read, and the 2048 game.
 */
public class SquareActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Callers open the screen here so that ActivityStack starts it with its transition.
	 */
	public static void start(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, SquareActivity.class);
		ActivityStack.getInstance().startActivityWithTransition(activity, intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_square);
		findViewById(R.id.left).setOnClickListener(this);
		findViewById(R.id.square_random).setOnClickListener(this);
		findViewById(R.id.square_2048).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.square_random:
			// The random-read screen is started through ActivityStack like other screens, so it
			// gets the same transition.
			ActivityStack.getInstance().startActivityWithTransition(self, new Intent(self, RandomReadActivity.class));
			break;
		case R.id.square_2048:
			Game2048Activity.start(self);
			break;
		// Only the back view, R.id.left, falls through to here, since it is the third registered
		// view.
		default:
			finishWithTransition();
			break;
		}
	}
}
