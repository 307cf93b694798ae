/*
 * Lists a book club's posts on two tabs, new and hot, each with its own RefreshList,
 * pull-to-refresh header, load-more footer and adapter, all fed by one PostListModel. onCreate
 * reads the club id and name from the intent, finishes if the id is missing, and loads the new
 * tab. Every load goes through postModel.load with the tab's PostListType and reports back through
 * onPostsLoaded. That callback updates whichever tab is checked at that moment. The hot tab loads
 * the first time it is selected. Results from an opened post or the publish screen remove a
 * deleted post or reload the list.
 */
package com.selsaria.book.noverls.ui.book_club.discuss_area;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.cydevex.ui.widget.ProgressDialog;
import cn.cydevex.ui.widget.list.RefreshListener;
import cn.cydevex.ui.widget.list.RefreshHeaderView;
import cn.cydevex.ui.widget.list.RefreshList;

import com.selsaria.book.noverls.LoadMoreFooter;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.club.discuss.ClubPostItem;
import com.selsaria.book.noverls.model.club.post.list.PostListCallback;
import com.selsaria.book.noverls.model.club.post.list.PostListModel;
import com.selsaria.book.noverls.model.club.post.list.PostListType;
import com.selsaria.book.noverls.ui.widget.NavigationBar;

public class ActivityClubPostList extends Activity implements View.OnClickListener,
															  RadioGroup.OnCheckedChangeListener,
															  RefreshListener,
															  PostListCallback{
	/**
	 * Intent extra keys shared by start and onCreate.
	 */
	private static String EXTRA_BOOK_CLUB_ID = "bookClubId";
	private static String EXTRA_BOOK_CLUB_NAME = "bookClubName";
	
	public static void start(Context ctx, long clubId, String clubName){
		Intent it = new Intent(ctx, ActivityClubPostList.class);
		it.putExtra(EXTRA_BOOK_CLUB_ID, clubId);
		it.putExtra(EXTRA_BOOK_CLUB_NAME, clubName);
		ctx.startActivity(it);
	}
	
	private NavigationBar navBar;
	private TextView tipsView;
	private RadioGroup tabGroup;
	private RefreshHeaderView newPostController;
	private RefreshHeaderView hotPostController;
	private RefreshList newPostList;
	private RefreshList hotPostList;
	private LoadMoreFooter newPostFooter;
	private LoadMoreFooter hotPostFooter;
	private NewPostAdapter newPostAdapter;
	private HotPostAdapter hotPostAdapter;
	private long bookClubId;
	private String bookClubName;
	private PostListModel postModel;
	private ProgressDialog loadingDialog;
	/**
	 * Becomes true on the first switch to the hot tab. Later switches then reuse the model's hot
	 * posts instead of loading again.
	 */
	boolean hotLoaded;
	
	/**
	 * Request code 1 matches the branch in onActivityResult that removes a deleted post.
	 */
	private void openPost(ClubPostItemView itemView){
		ClubPostItem item = itemView.getPost();
		ActivityClubPostInfoShow.start(this, 1, item.getPostId(), item.getClubId());
	}
	
	
	/**
	 * Picks the list type from the checked tab. The footer button calls this with false to fetch
	 * more, and onCreate and the publish result call it with true.
	 */
	private void loadPosts(boolean refresh){
		loadingDialog.show("数据加载中");
		if(R.id.ckPostNew == tabGroup.getCheckedRadioButtonId()){
			postModel.load(bookClubId, refresh, this, PostListType.kNewPost);
		}else{
			postModel.load(bookClubId, refresh, this, PostListType.kHotPost);
		}
	}
	
	private void initViews(){
		tabGroup = (RadioGroup)findViewById(R.id.viewPostListTab);
		tipsView = (TextView) findViewById(R.id.tips);
		newPostList = (RefreshList)findViewById(R.id.bookPostList);
		hotPostList = (RefreshList)findViewById(R.id.bookHotPostList);
		newPostFooter = new LoadMoreFooter(this, newPostList);
		hotPostFooter = new LoadMoreFooter(this, hotPostList);
		newPostController = new RefreshHeaderView(this);
		hotPostController = new RefreshHeaderView(this);
		newPostList.setHeaderView(newPostController, this);
		hotPostList.setHeaderView(hotPostController, this);
		navBar = (NavigationBar)findViewById(R.id.navBar);
		newPostAdapter = new NewPostAdapter(this);
		newPostList.setAdapter(newPostAdapter);
		hotPostAdapter = new HotPostAdapter(this);
		hotPostList.setAdapter(hotPostAdapter);
	}
	
	private void setListeners(){
		navBar.getLeftBn().setOnClickListener(this);
		navBar.getRightBn().setOnClickListener(this);
		newPostFooter.findViewById(R.id.bnListfooterBn).setOnClickListener(this);
		hotPostFooter.findViewById(R.id.bnListfooterBn).setOnClickListener(this);
		tabGroup.setOnCheckedChangeListener(this);
	}
	
	/**
	 * Only the checked tab's adapter is refreshed; the other keeps its old rows until it is
	 * selected.
	 */
	private void showCurrentList(){
		if(R.id.ckPostNew == tabGroup.getCheckedRadioButtonId()){
			newPostAdapter.setPosts(postModel.getNewPosts());
		}else{
			hotPostAdapter.setPosts(postModel.getHotPosts());
		}
	}
	
	private void dismissLoading(){
		if(loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * Adds the checked tab's footer only when that list has no footer yet, so repeated calls never
	 * stack footers.
	 */
	private void showFooter() {
		if (R.id.ckPostNew == tabGroup.getCheckedRadioButtonId()) {
			if (newPostList.getFooterViewsCount() == 0) {
				newPostList.addFooterView(newPostFooter);
			}
		} else {
			if (hotPostList.getFooterViewsCount() == 0) {
				hotPostList.addFooterView(hotPostFooter);
			}
		}
	}

	private void hideFooter() {
		if (R.id.ckPostNew == tabGroup.getCheckedRadioButtonId()) {
			if (newPostList.getFooterViewsCount() != 0) {
				newPostList.removeFooterView(newPostFooter);
			}
		} else {
			if (hotPostList.getFooterViewsCount() != 0) {
				hotPostList.removeFooterView(hotPostFooter);
			}
		}
	}
	
	/**
	 * On failure a toast is shown and the refresh indicator stops, and lists and footers stay as they were. An empty tab
	 * hides its list and shows tipsView.
	 */
	@Override
	public void onPostsLoaded(boolean result, boolean loadedComplete, String message) {
		dismissLoading();
		if(result){
			if(R.id.ckPostNew == tabGroup.getCheckedRadioButtonId()){
				if(!postModel.hasNewPosts()){
					newPostList.setVisibility(View.GONE);
					if(tipsView.getVisibility()==View.GONE){
						tipsView.setVisibility(View.VISIBLE);
					}
				}else{
					newPostList.setVisibility(View.VISIBLE);
					if(tipsView.getVisibility()==View.VISIBLE)
						tipsView.setVisibility(View.GONE);
				}
			}else{
				if(!postModel.hasHotPosts()){
					hotPostList.setVisibility(View.GONE);
					if(tipsView.getVisibility()==View.GONE){
						tipsView.setVisibility(View.VISIBLE);
					}
				}else{
					hotPostList.setVisibility(View.VISIBLE);
					if(tipsView.getVisibility()==View.VISIBLE)
						tipsView.setVisibility(View.GONE);
				}
			}
			// The pull-to-refresh header resets only when the model reports the load as complete.
			if(loadedComplete){
				if(R.id.ckPostNew == tabGroup.getCheckedRadioButtonId()){
					newPostList.resetHeader();
				}else{
					hotPostList.resetHeader();
				}
			}
			// The footer stays while the model says the checked tab has more posts, and is removed
			// once it has none.
			if(R.id.ckPostNew == tabGroup.getCheckedRadioButtonId()){
				if(postModel.hasMoreNewPosts())
					showFooter();
				else
					hideFooter();
			}else{
				if(postModel.hasMoreHotPosts())
					showFooter();
				else
					hideFooter();
			}
			showCurrentList();
		}else{
			if(R.id.ckPostNew == tabGroup.getCheckedRadioButtonId()){
				newPostList.resetHeader();
			}else{
				hotPostList.resetHeader();
			}
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean canRefresh() {
		return true;
	}

	/**
	 * The hot list is cleared before it reloads. The new list reloads with refresh set to true and
	 * is not cleared here.
	 */
	@Override
	public void onRefresh() {
		if(R.id.ckPostNew == tabGroup.getCheckedRadioButtonId()){
			postModel.load(bookClubId, true, this, PostListType.kNewPost);
		}else{
			postModel.clearHotPosts();
			postModel.load(bookClubId, true, this, PostListType.kHotPost);
		}
	}
	
	/**
	 * Code 1 returns from a post screen that deleted its post. Its post_id is removed from the
	 * checked tab's list only, and the rows refresh only if the model found it. Code 2 returns
	 * from the publish screen. The checked tab reloads from the start, and the hot list is cleared
	 * first.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if(1 == requestCode){
			if(Activity.RESULT_OK == resultCode && null != data){
				long postId = data.getLongExtra("post_id", 0);
				if(R.id.ckPostNew == tabGroup.getCheckedRadioButtonId()){
					if(postModel.removeNewPost(postId))
						showCurrentList();
				}else{
					if(postModel.removeHotPost(postId))
						showCurrentList();
				}
			}
		}else if(2 == requestCode){
			if(Activity.RESULT_OK == resultCode){
				if(R.id.ckPostHot == tabGroup.getCheckedRadioButtonId())
					postModel.clearHotPosts();
				loadPosts(true);
			}
		}else
			super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reads the checked id from tabGroup rather than from the checkedId parameter. For the hot
	 * tab, the first selection starts a load and shows the dialog. Later selections assign the
	 * cached posts directly to the adapter.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (tabGroup.getCheckedRadioButtonId()) {
		case R.id.ckPostNew:
			hotPostList.setVisibility(View.GONE);
			newPostList.setVisibility(View.VISIBLE);
			newPostAdapter.posts = postModel.getNewPosts();
			newPostAdapter.notifyDataSetChanged();
			break;
		case R.id.ckPostHot:
			hotPostList.setVisibility(View.VISIBLE);
			newPostList.setVisibility(View.GONE);
			if(!hotLoaded){
				loadingDialog.show("数据加载中");
				postModel.load(bookClubId, true,this, PostListType.kHotPost);
				hotLoaded = true;
			}else{
				hotPostAdapter.posts = postModel.getHotPosts();
			}
			hotPostAdapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * Navigation and footer buttons have fixed ids. Every other clicked view is taken to be a
	 * ClubPostItemView and opens its post.
	 */
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.bnNavbarLeft:
			finish();
			break;
		case R.id.bnNavbarRight:
			ActivityPublishClubPost.launch(this, 2, bookClubId);
			break;
		case R.id.bnListfooterBn:
			loadPosts(false);
			break;
		default:
			openPost((ClubPostItemView)view);
			break;
		}
	}
	
	/**
	 * -1 is the default when the intent carries no club id. In that case the activity finishes
	 * before any layout or dialog is created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceBundle){
		super.onCreate(savedInstanceBundle);
		postModel = new PostListModel();
		bookClubId = getIntent().getLongExtra(EXTRA_BOOK_CLUB_ID, -1);
		bookClubName = getIntent().getStringExtra(EXTRA_BOOK_CLUB_NAME);
		if(-1 == bookClubId){
			finish();
		}else{
			setContentView(R.layout.activity_club_post_list);
			loadingDialog = new ProgressDialog(this);
			initViews();
			setListeners();
			loadPosts(true);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
