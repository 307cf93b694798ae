/*
 * Shows one club post above its comments and lets a signed-in user comment, reply, delete or
 * report. The start methods put a CommentTarget in a static field. onCreate takes that field,
 * clears it, builds the views, wires the clicks and asks the target to load its detail through a
 * PostLoadListener. The target's callbacks report loaded, published or deleted comments and
 * replies, and each rebinds the adapter from post.getComments(). commentCount is kept in this
 * activity and adjusted by one per change instead of being re-read from the post. Deleting the
 * post returns RESULT_OK with its id to the caller.
 */
package com.selsaria.book.noverls.ui.book_club.discuss_area;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cydevex.ui.KeyboardUtil;
import cn.cydevex.ui.widget.ProgressDialog;
import cn.cydevex.ui.widget.list.RefreshList;
import cn.cydevex.util.StringUtil;

import com.selsaria.book.noverls.LoadMoreFooter;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.bookmodel.AccountManager;
import com.selsaria.book.noverls.model.bookmodel.AvatarListener;
import com.selsaria.book.noverls.model.bookmodel.AvatarLoader;
import com.selsaria.book.noverls.model.bookclub.discuss.Comment;
import com.selsaria.book.noverls.model.club.post.CommentListener;
import com.selsaria.book.noverls.model.club.post.CommentAction;
import com.selsaria.book.noverls.model.club.post.CommentOpenListener;
import com.selsaria.book.noverls.model.bookclub.discuss.CommentTarget;
import com.selsaria.book.noverls.model.bookclub.discuss.Reply;
import com.selsaria.book.noverls.model.club.post.ReplyActionListener;
import com.selsaria.book.noverls.model.club.post.ReplyListener;
import com.selsaria.book.noverls.model.club.post.ReplyViewListener;
import com.selsaria.book.noverls.ui.account.zhanghao.ActivityPersonalHomePage;
import com.selsaria.book.noverls.ui.widget.AlertHelper;
import com.selsaria.book.noverls.ui.widget.EditToolBar;
import cn.cydevex.ui.widget.LoadingDialog;
import com.selsaria.book.noverls.ui.widget.NavigationBar;

import java.util.List;

public class ActivityClubPostInfoShow extends Activity implements 
			View.OnClickListener,
			AvatarListener,
			CommentListener,
			CommentOpenListener,
			CommentAction,
			ReplyActionListener,
			ReplyListener,
			ReplyViewListener,
			CommentViewListener{

	private NavigationBar navBar;
	private EditToolBar editToolBar;
	private ProgressDialog loadingDialog;
	private TextView titleView;
	private ImageView headImage;
	private TextView posterView;
	private TextView postTimeView;
	private TextView contentView;
	private ImageView commentButton;
	private TextView commentCountView;
	private LinearLayout deleteButton;
	private TextView reportButton;
	
	private ClubPostCommentAdapter commentAdapter;
	RefreshList commentList;
	private LoadMoreFooter footer;
	
	/**
	 * Set once in onCreate from pendingPost; every other method assumes it is non-null.
	 */
	CommentTarget post;
	// handed over by the start methods and taken in onCreate
	private static CommentTarget pendingPost;
	private AvatarLoader avatarLoader;
	private int commentCount;

	/**
	 * pendingPost is set before the activity starts, so a second call made before onCreate runs
	 * replaces the first target.
	 */
	public static void start(Activity act, int requestId, long postId, long clubId) {
		pendingPost = new CommentTarget(postId, clubId);
		act.startActivityForResult(new Intent(act, ActivityClubPostInfoShow.class), requestId);
	}
	
	/**
	 * Works like start but also passes the comment id as an extra. onCreate reads that extra and
	 * marks a scroll as pending when the id is not -1.
	 */
	public static void startScrollToComment(Activity act, int requestId, long postId, long clubId,
			long commentId){
		pendingPost = new CommentTarget(postId, clubId);
		Intent it = new Intent(act, ActivityClubPostInfoShow.class);
		it.putExtra("scrollToCommentId", commentId);
		act.startActivityForResult(it, requestId);
	}

	/**
	 * submitComment only acts in KPublishComment mode, and the comment button sets this mode again
	 * before opening the input box.
	 */
	public CommentMode commentMode = CommentMode.KPublishComment;
	
	/**
	 * Uses request code 1. onActivityResult treats RESULT_OK for that code as one comment removed
	 * and lowers the count.
	 */
	private void openCommentShow(Comment comment, Reply reply, boolean focusReply) {
		ActivityCommentShow.launch(this, comment, reply, post, focusReply, 1);
	}

	/**
	 * The load-more footer is attached only while the post reports that its comments are
	 * incomplete. Checking the footer count first keeps it from being added twice or removed when
	 * it is absent. The content text is set again here because this also runs after every change
	 * and on resume.
	 */
	private void bindComments(List comments) {
		if (!post.isCommentsComplete()) {
			if (commentList.getFooterViewsCount() == 0) {
				commentList.addFooterView(footer);
			}
		} else {
			if (commentList.getFooterViewsCount() != 0) {
				commentList.removeFooterView(footer);
			}
		}
		contentView.setText(post.getContent());
		commentAdapter.setComments(comments);
	}
	
	/**
	 * Uses the static LoadingDialog helper, not the loadingDialog field. PostLoadListener receives
	 * the result of the detail load.
	 */
	private void registerListener(){
		LoadingDialog.show(this);
		post.loadDetail(new PostLoadListener(this));
	}
	
	long scrollToCommentId = -1;
	boolean scrollPending = false;
	/**
	 * The post body is inflated separately and added as a list header, so it scrolls together with
	 * the comments. The local variable post hides the field of the same name inside this method.
	 * The footer is created here but attached only by bindComments.
	 */
	private void initViews(){
		navBar = (NavigationBar)findViewById(R.id.navBar);
		editToolBar = (EditToolBar)findViewById(R.id.editToolBar);
		View post = LayoutInflater.from(this).inflate(
				R.layout.view_clubpost_simple_show, null, false);
		titleView = (TextView)post.findViewById(R.id.bookPostTitle);
		reportButton = (TextView) post.findViewById(R.id.bn_report);
		headImage = (ImageView) post.findViewById(R.id.headImage); 
		posterView = (TextView) post.findViewById(R.id.poster);
		postTimeView = (TextView) post.findViewById(R.id.postTime);
		contentView = (TextView) post.findViewById(R.id.bookPostContent);
		commentButton = (ImageView) post.findViewById(R.id.comment);
		commentCountView = (TextView) post.findViewById(R.id.commentCount);
		deleteButton = (LinearLayout) post.findViewById(R.id.delete);
		commentList = (RefreshList) findViewById(R.id.commentsListView);
		footer = new LoadMoreFooter(this, commentList);
		commentList.addHeaderView(post);
		commentAdapter = new ClubPostCommentAdapter(this);
		commentList.setAdapter(commentAdapter);
	}
	
	private void setListeners(){
		navBar.getLeftBn().setOnClickListener(this);
		editToolBar.setListener(this);
		reportButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		footer.findViewById(R.id.bnListfooterBn).setOnClickListener(this);
		findViewById(R.id.posterView).setOnClickListener(this);
	}
	
	/**
	 * A cached avatar bitmap is used directly. Otherwise this activity registers on the loader and
	 * starts it, and keeps the loader in avatarLoader so onDestroy can unregister. The delete
	 * button is hidden when the post is not deletable and nothing here shows it again.
	 */
	final void showPost(){
		titleView.setText(post.getTitle());
		if(null != post.getAvatar()){
			Bitmap bmp = post.getAvatar().getBitmap();
			if(null != bmp)
				headImage.setImageBitmap(bmp);
			else{
				avatarLoader = post.getAvatar();
				avatarLoader.addListener(this);
				avatarLoader.load();
			}
		}
		posterView.setText(post.getPosterName());
		postTimeView.setText(StringUtil.formatTime(post.getPostTime()));
		contentView.setText(post.getContent());
		commentCount = post.getCommentCount();
		commentCountView.setText(commentCount + "");
		if(post.isDeletable() == false)
			deleteButton.setVisibility(View.GONE);
	}
	
	private void promptLogin() {
		KeyboardUtil.hideSoftInput(this);
		AlertHelper.showConfirm("提示", "请先登录", this, new LoginPromptListener(this));
	}
	
	private void confirmReport(){
		AlertHelper.showConfirm("举报", "确定举报该帖子吗？", this, 
				new ReportConfirmListener(this));
	}
	
	/**
	 * Uses the ProgressDialog field, which onCommentsLoaded dismisses. The results arrive in this
	 * activity's CommentListener callbacks.
	 */
	private void loadComments(){
		loadingDialog.show("加载中...");
		post.fetchComments(post, ActivityClubPostInfoShow.this);
	}
	
	/**
	 * Updates the local count only. For example, a shown 5 becomes 6 after a successful publish.
	 */
	private void incrementCommentCount() {
		commentCount++;
		commentCountView.setText(commentCount + "");
	}
	
	private void decrementCommentCount() {
		commentCount--;
		commentCountView.setText(commentCount + "");
	}
	
	private void showInputBox(){
		editToolBar.getFocus();
		KeyboardUtil.showSoftInput(editToolBar.getEditText(), this);
	}
	
	private void showCommentHint(){
		KeyboardUtil.hideSoftInput(this);
		editToolBar.setHint("说点什么吧...");
	}
	
	/**
	 * The keyboard is hidden and the hint restored before anything else. The field is cleared
	 * before the empty check, so an empty send still clears the box and then shows a toast.
	 */
	private void submitComment(){
		showCommentHint();
		switch(commentMode){
		case KPublishComment:	
			String text = editToolBar.getEditTextStr();
			editToolBar.getEditText().setText("");
			if(text.length() != 0){
				LoadingDialog.show(this);
				post.publishComment(post, text, ActivityClubPostInfoShow.this);
			}else{
				Toast.makeText(this, "发送的内容不能为空", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
	
	private void confirmDeletePost(){
		AlertHelper.showConfirm("提示", "确定删除这个帖子吗？", this, new DeletePostListener(this));
	}
		
	/**
	 * Checks isShowing first so that it can be called from callbacks whether or not a dialog was
	 * opened.
	 */
	private void dismissLoading(){
		if(LoadingDialog.isShowing(this))
			LoadingDialog.dismiss(this);
	}
	
	/**
	 * On success, lowers the count by one and rebinds from the post's current comment list. On
	 * failure, logs the hint and shows it as a toast.
	 */
	@Override
	public void onCommentDeleted(boolean result, String hint) {
		dismissLoading();
		if(result){
			decrementCommentCount();
			bindComments(post.getComments());
			Toast.makeText(this, "评论删除成功", Toast.LENGTH_LONG).show();
		} else {
			Log.e("reader", hint);
			Toast.makeText(this, hint, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * A user who is not signed in is asked to log in. Otherwise the comment screen opens with the
	 * reply input focused.
	 */
	@Override
	public void onReplyComment(Comment comment) {
		if (!AccountManager.getInstance().isLoggedIn()) {
			promptLogin();
		}else{
			openCommentShow(comment, null, true);
		}
	}

	@Override
	public void onCommentPublished(boolean succeeded, String strMsg) {
		dismissLoading();
		if (succeeded) {
			incrementCommentCount();
			bindComments(post.getComments());
			Toast.makeText(this, "评论发布成功", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, strMsg, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onDeleteComment(Comment comment) {
		if (!AccountManager.getInstance().isLoggedIn()) {
			promptLogin();
		} else {
			AlertHelper.showConfirm("提示", "确定删除此条评论吗？", this, new DeleteCommentListener(this, comment));
		}
	}
	

	/**
	 * The listener is removed first so that this activity handles only one load result.
	 */
	@Override
	public void onAvatarLoaded(boolean succeeded, String strMsg) {
		post.getAvatar().removeListener(this);
		if (succeeded) {
			headImage.setImageBitmap(post.getAvatar().getBitmap());
		} else {
			Toast.makeText(this, strMsg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onReplied(boolean result, String message) {
		if(result){
			bindComments(post.getComments());
			Toast.makeText(this, "回复成功", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}
		
	}

	@Override
	public void onCommentClick(Comment comment) {
		openCommentShow(comment, null, false);
	}

	@Override
	public void onReplyClick(Comment comment, Reply reply) {
		if (!AccountManager.getInstance().isLoggedIn()) {
			promptLogin();
		} else {
			openCommentShow(comment, reply, true);
		}
	}

	/**
	 * Sends back post_id with RESULT_OK so the list screen can drop this post, then closes.
	 */
	@Override
	public void onPostDeleted(boolean succeeded, String message) {
		dismissLoading();
		if(succeeded){
			Intent it = new Intent();
			it.putExtra("post_id", post.getPostId());
			setResult(Activity.RESULT_OK, it);
			Toast.makeText(this, "删除成功", Toast.LENGTH_LONG).show();
			finish();
		}else{
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onDeleteReply(Comment comment, Reply reply) {
		if (!AccountManager.getInstance().isLoggedIn()) {
			promptLogin();
		} else {
			AlertHelper.showConfirm("提示", "确定删除此条回复吗？", this, 
					new DeleteReplyListener(this, comment, reply));
			
		}
	}
	
	@Override
	public void onReplyDeleted(boolean succeeded, String message) {
		dismissLoading();
		if (succeeded) {
			bindComments(post.getComments());
			Toast.makeText(this, "回复删除成功", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Dismisses the ProgressDialog opened by loadComments, not the LoadingDialog helper.
	 */
	@Override
	public void onCommentsLoaded(boolean succeeded, String message) {
		loadingDialog.dismiss();
		if (succeeded) {
			bindComments(post.getComments());
		} else {
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Request code 1 comes from openCommentShow. Other codes go to the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if(1 == requestCode){
			if(Activity.RESULT_OK == resultCode){
				decrementCommentCount();
			}
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Delete, report, comment and send each require a signed-in user and otherwise show the login
	 * prompt. The footer button loads more comments, and the poster area opens the poster's home
	 * page.
	 */
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.bnNavbarLeft:
			finish();
			break;
		case R.id.delete:
			if (!AccountManager.getInstance().isLoggedIn()) {
				promptLogin();
			} else {
				confirmDeletePost();
			}
			break;
		case R.id.bn_report:
			if(!AccountManager.getInstance().isLoggedIn()){
				promptLogin();
			}else{
				confirmReport();
			}
			break;
		case R.id.posterView:
			ActivityPersonalHomePage.start(this, post.getPosterId());
			break;
		case R.id.comment:
			if (!AccountManager.getInstance().isLoggedIn()) {
				promptLogin();
			} else {
				commentMode = CommentMode.KPublishComment;
				showInputBox();
			}
			break;
		case R.id.button:
			if (!AccountManager.getInstance().isLoggedIn()) {
				promptLogin();
			} else {
				submitComment();
			}
			break;
		case R.id.bnListfooterBn:
			loadComments();
			break;
		}
	}
	
	/**
	 * setContentView runs before the null check. If pendingPost is empty, for example when the
	 * activity is created without going through start, the activity finishes. Clearing pendingPost
	 * keeps a later launch from reusing this target.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceBundle){
		super.onCreate(savedInstanceBundle);
		loadingDialog = new ProgressDialog(this);
		setContentView(R.layout.activity_clubpost_info_show);
		post = pendingPost;
		if (null == post) {
			finish();
		} else {
			pendingPost = null;
			scrollToCommentId = getIntent().getLongExtra("scrollToCommentId", -1);
			if(-1 != scrollToCommentId)
				scrollPending = true;
			initViews();
			setListeners();
			registerListener();
		}
	}
	
	/**
	 * The null checks matter because onCreate can finish before the adapter is built or before any
	 * avatar load has started.
	 */
	@Override
	protected void onDestroy(){
		super.onDestroy();
		if(null != avatarLoader)
			avatarLoader.removeListener(this);
		if(null != commentAdapter)
			commentAdapter.release();
	}
	
	/**
	 * Rebinding on every resume shows any changes made in the comment screen when the user
	 * returns.
	 */
	@Override
	protected void onResume(){
		bindComments(post.getComments());
		super.onResume();
	}
}
