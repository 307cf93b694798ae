/*
 * Builds the menu into the activity's container with a day or night layout, shows the signed-in
 * user's name and avatar, and sends taps on its items to other screens. initViews creates the user
 * helper before setupMenu, because setupMenu ends with refreshUserInfo, which reads that helper.
 * loadData then calls refreshUserInfo a second time. setupMenu can also be called again to rebuild
 * the menu: it clears the container and rebinds every listener and view field.
 */
package com.selsaria.book.noverls.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.activity.MyInfoActivity;
import com.selsaria.book.noverls.activity.SetMoreActivity;
import com.selsaria.book.noverls.activity.SetSystemActivity;
import com.selsaria.book.noverls.activity.SquareActivity;
import com.selsaria.book.noverls.application.ServiceLocator;
import com.selsaria.book.noverls.entity.UserInfo;
import com.selsaria.book.noverls.utils.ImageLoadUtil;
import com.selsaria.book.noverls.utils.ShareSyncHelper;
import com.selsaria.book.noverls.utils.StatsUtil;

public class BookMainMenuFragment extends BaseFragment implements View.OnClickListener {

	private ImageView avatarView;
	private TextView	nameView;
	private ShareSyncHelper userManager;
	private RelativeLayout		container;
	private View				menuView;

	@Override
	protected void initViews() {
		container = (RelativeLayout) activity.findViewById(R.id.container);
		userManager = new ShareSyncHelper(activity);
		setupMenu();
	}

	@Override
	protected void loadData() {
		refreshUserInfo();
	}

	/**
	 * When no user is stored, the name and avatar keep whatever they already show, so only
	 * showLoggedOut puts them back to the logged-out state.
	 */
	public void refreshUserInfo() {
		UserInfo user = userManager.getUserInfo();
		if (user != null) {
			nameView.setText(user.getName());
			ImageLoadUtil.displayResized(avatarView, R.drawable.default_avatar, user.getAvatarUrl());
		}
	}

	public void showLoggedOut() {
		// Sets a fixed label and the default avatar image, which refreshUserInfo never does
		// because it skips a null user.
		nameView.setText("\u672a\u767b\u5f55");
		avatarView.setImageResource(R.drawable.default_avatar);
	}

	public void setupMenu() {
		// Clearing the container first keeps repeated calls from stacking old menus on top of each
		// other.
		container.removeAllViews();
		// the menu layout follows the current day/night theme
		menuView = LayoutInflater.from(activity).inflate(
				ServiceLocator.getDataManager().isNightMode() ? R.layout.activity_bookmenu_night
						: R.layout.activity_bookmenu, null);
		android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
		container.addView(menuView, lp);
		// The earlier views were discarded, so the listeners and the avatar and name fields must
		// be bound again on the new layout. They are looked up through the activity, which now
		// holds the inflated menu.
		activity.findViewById(R.id.menu_set).setOnClickListener(this);
		activity.findViewById(R.id.menu_square).setOnClickListener(this);
		activity.findViewById(R.id.menu_more).setOnClickListener(this);
		activity.findViewById(R.id.menu_avatar).setOnClickListener(this);
		avatarView = (ImageView) activity.findViewById(R.id.menu_avatar);
		nameView = (TextView) activity.findViewById(R.id.menu_username);
		refreshUserInfo();
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_menu, null);
		return view;
	}

	@SuppressLint("InflateParams")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// A signed-in user opens the profile screen; otherwise a login starts, with a listener
			// tied to this fragment.
			case R.id.menu_avatar:// 头像
			{
				if (userManager.isLoggedIn()) {
					MyInfoActivity.start(activity);
				} else {
					userManager.login(new MainMenuActionListener(this));
				}
			}
			break;
			case R.id.menu_square:// 话题
			{
				SquareActivity.start(activity);
			}
			break;
			case R.id.menu_set:// 设置
			{
				// Of the four items, only settings records a stats event before opening its
				// screen.
				StatsUtil.onEvent(activity, "set_notifi");
				SetSystemActivity.start(activity);
			}
			break;
			case R.id.menu_more:// 更多
			{
				SetMoreActivity.start(activity);
			}
			break;
			default:
			break;
		}
	}
}
