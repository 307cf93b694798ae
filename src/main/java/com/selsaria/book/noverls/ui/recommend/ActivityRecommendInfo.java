/*
 * Shows one book recommendation list and lets its owner edit it or lets other users collect or
 * report it. The Recommend object is handed over through the static pendingRecommend field set by
 * start(), so the activity must be launched through that method. Setup runs in a fixed order: the
 * list is found, the header and footer are attached, listeners are bound, and then data is bound.
 * This activity registers as the Recommend's observer: loads end in onRecommendLoaded or
 * dismissLoading, and edits made in the book picker are submitted when it returns and again on
 * destroy.
 */
package com.selsaria.book.noverls.ui.recommend;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cydevex.net.HttpRequest;
import cn.cydevex.net.HttpSession;
import cn.cydevex.ui.widget.CheckedChangeListener;
import cn.cydevex.ui.widget.ImageViewWithCheck;
import cn.cydevex.ui.widget.WaitingDialog;

import com.selsaria.book.noverls.ActivityBookInfo;
import com.selsaria.book.noverls.ActivityEditTag;
import com.selsaria.book.noverls.OnAlertRightClickListener;
import com.selsaria.book.noverls.OnAlertLeftClickListener;
import com.selsaria.book.noverls.AlertDialog2;
import com.selsaria.book.noverls.LoadMoreFooter;
import com.selsaria.book.noverls.OnAddClickListener;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.ReportCallback;
import com.selsaria.book.noverls.ViewTagButtonList;
import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Book;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.bookmodel.AvatarListener;
import com.selsaria.book.noverls.model.bookmodel.AvatarLoader;
import com.selsaria.book.noverls.model.user.Recommend;
import com.selsaria.book.noverls.model.user.RecommendObserver;
import com.selsaria.book.noverls.ui.account.zhanghao.ActivityPersonalHomePage;
import cn.cydevex.ui.widget.LoadingDialog;
import com.umeng.a.a_2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements every listener interface itself, so clicks, check changes, alert buttons, avatar
 * loads and Recommend events all arrive in this one object.
 */
public class ActivityRecommendInfo extends Activity implements View.OnClickListener,
		View.OnTouchListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		CheckedChangeListener, OnAlertRightClickListener, OnAlertLeftClickListener,
		OnAddClickListener, AvatarListener, RecommendObserver {

	/**
	 * One waiting dialog is shared by the first load, load-more and submit; the observer callbacks
	 * dismiss it.
	 */
	private WaitingDialog loadingDialog;
	/**
	 * Hidden for other users' recommendations, and shown again as a retry button when a load fails
	 * with no books.
	 */
	private LoadMoreFooter footerView;
	private View headerView;
	Recommend recommend;
	private RecommendBookAdapter adapter;
	private ListView bookListView;

	// 以下是用户相关
	private View createrView;
	private ImageView headImage;
	private TextView posterText;
	private TextView postTimeText;
	private AvatarLoader avatarLoader;

	// 以下是标签相关
	private View tagLabelView;
	ViewTagButtonList tagButtonList;
	ArrayList tagList = new ArrayList();

	private View reportView;

	/**
	 * Index into the Recommend's books with the header row already subtracted; onPrepareDialog
	 * uses it to pick the book to show.
	 */
	int longClickPosition;
	EditText reasonEditText;
	private View addBookDialogView;
	Dialog addBookDialog;
	private AlertDialog2 reportDialog;
	/**
	 * Static handoff from start() to onCreate, because the Recommend travels by reference and not
	 * through the Intent; it is not cleared after it is read.
	 */
	static Recommend pendingRecommend;

	/**
	 * When selectBook is true, an extra flag makes the new activity open the book picker as soon
	 * as it is created.
	 */
	public static final void start(Context context, Recommend recommend,
			boolean selectBook) {
		pendingRecommend = recommend;
		Intent i = new Intent(context, ActivityRecommendInfo.class);
		if (selectBook) {
			i.putExtra("open_select", true);
		}
		context.startActivity(i);
	}

	/**
	 * Returns false when no Recommend was handed over, which makes onCreate finish. The picker's
	 * request code 13 equals DIALOG_LONG_CLICK_BOOKRECOMMEND, so onActivityResult submits what was
	 * picked.
	 */
	private boolean loadRecommendFromIntent() {
		Intent i = getIntent();
		recommend = pendingRecommend;
		if (null == recommend)
			return false;
		if (i.hasExtra("open_select")) {
			ActivitySelectBookFromBookList.start(this, recommend, 13);
		}
		return true;
	}

	private void findListView() {
		bookListView = (ListView) findViewById(R.id.listBooks);
	}

	/**
	 * Must run after findListView. The header and footer are added before setAdapter, which older
	 * ListView versions require.
	 */
	private void initHeader() {
		headerView = getLayoutInflater().inflate(
				R.layout.view_book_recommend_label, null);
		headImage = (ImageView) headerView.findViewById(R.id.headImage);
		posterText = (TextView) headerView.findViewById(R.id.poster);
		postTimeText = (TextView) headerView.findViewById(R.id.postTime);
		createrView = headerView.findViewById(R.id.createrView);
		tagButtonList = (ViewTagButtonList) headerView
				.findViewById(R.id.tagbuttonlistlabel);
		reportView = headerView.findViewById(R.id.recommendinforeport);
		tagLabelView = headerView.findViewById(R.id.textLabel);
		tagLabelView.setOnClickListener(this);
		tagButtonList.setOnAddClickListener(this);
		bookListView.addHeaderView(headerView);

		footerView = new LoadMoreFooter(this, bookListView);
		bookListView.addFooterView(footerView);
		// The owner sees the add bar and keeps the footer. Others get the collect toggle, seeded
		// from isCollected, and the footer is hidden.
		if (recommend.isMine()) {
			findViewById(R.id.layoutAdd).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.bnCollect).setVisibility(View.VISIBLE);
			footerView.hide();
			ImageViewWithCheck bnCollect = (ImageViewWithCheck) findViewById(R.id.bnCollect);
			bnCollect.setChecked(recommend.isCollected());
		}
		footerView.findViewById(R.id.bnListfooterBn).setOnClickListener(this);

		adapter = new RecommendBookAdapter(this);
		bookListView.setAdapter(adapter);

		TextView recommendTitle = (TextView) headerView
				.findViewById(R.id.textRecommendTitle);
		recommendTitle.setText(recommend.getTitle());

		TextView recommendOverview = (TextView) headerView
				.findViewById(R.id.textRecommendOverview);
		recommendOverview.setText(recommend.getOverview());

	}

	/**
	 * Runs on create, on every resume and after each load, so each step must be safe to repeat.
	 */
	private void bindRecommendInfo() {

		// 以下是用户相关
		if (recommend.getPosterName() == null) {
			// Without a poster name the whole creator block is hidden, and the avatar is never
			// requested.
			createrView.setVisibility(View.GONE);
		} else {
			createrView.setVisibility(View.VISIBLE);
			posterText.setText(recommend.getPosterName());
			postTimeText.setText(recommend.getPostTime());
			avatarLoader = recommend.getPosterAvatar();
			if (avatarLoader != null) {
				// Removing the listener first keeps repeated calls from registering it twice. When
				// the bitmap is cached it is shown directly, with no load.
				avatarLoader.removeListener(this);
				Bitmap bmp = avatarLoader.getBitmap();
				if (null != bmp) {
					headImage.setImageBitmap(bmp);
				} else {
					avatarLoader.addListener(this);
					avatarLoader.load();
				}
			}
		}
		// 一下是标签相关
		tagList = recommend.getTags();
		// With no tags, only the owner sees the label that opens the tag editor.
		if (tagList.size() == 0) {
			tagButtonList.setVisibility(View.GONE);
			if (recommend.isMine()) {
				tagLabelView.setVisibility(View.VISIBLE);
			} else {
				tagLabelView.setVisibility(View.GONE);
			}

		} else {
			tagButtonList.setVisibility(View.VISIBLE);
			tagLabelView.setVisibility(View.GONE);
			// TagListUpdater fills the tag buttons on a later turn of the main message loop, not
			// inside this call.
			Handler uiHandler = new Handler();
			uiHandler.post(new TagListUpdater(this));
		}
	}

	/**
	 * Long-click and the add button are wired only for the owner, so other users cannot reach the
	 * remove or edit dialogs.
	 */
	private void bindListeners() {
		findViewById(R.id.bnBack).setOnClickListener(this);
		ImageViewWithCheck bnCollect = (ImageViewWithCheck) findViewById(R.id.bnCollect);
		bnCollect.setOnCheckedChangeListener(this);
		recommend.registerObserver(this);
		reportView.setOnClickListener(this);
		bookListView.setOnItemClickListener(this);
		if (recommend.isMine()) {

			bookListView.setOnItemLongClickListener(this);
			findViewById(R.id.bnAdd).setOnClickListener(this);
		}
		createrView.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_books);

		loadingDialog = new WaitingDialog(this);
		// loadingDialog is created before this check so that onDestroy can always release it, even
		// after this early finish.
		if (!loadRecommendFromIntent()) {
			finish();
			return;
		}

		findListView();
		initHeader();

		bindListeners();
		bindRecommendInfo();
		updateReportVisibility();

		// The cancel listener stops the wait. The result comes back through onRecommendLoaded.
		if (recommend.shouldLoadBooks()) {
			loadingDialog.showCancelable("加载中", new LoadingCancelListener(this));
			recommend.loadMoreBooks();
		}
	}

	private void updateReportVisibility() {
		if (recommend.isMine()) {
			reportView.setVisibility(View.GONE);
		} else {
			reportView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean handled = false;
		// Consumes every touch that lands on the report overlay, so it does not reach the list
		// beneath. Touches on other views are passed through.
		if (view == reportDialog) {
			handled = true;
		}
		return handled;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The header and footer rows carry no book.
		Book b = (Book) view.getTag();
		if (b != null) {
			ActivityBookInfo.openBook(this, b);
		}
	}

	/**
	 * The value 13 also serves as the request code for the book picker, which onActivityResult
	 * handles.
	 */
	static final int DIALOG_LONG_CLICK_BOOKRECOMMEND = 13;
	static final int DIALOG_ADD_BOOK_TO_RECOMMEND = 14;

	/**
	 * showDialog creates each dialog once and then reuses it, so per-book data is filled in
	 * onPrepareDialog, not here. Dialogs use a Theme_Light wrapper context.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg = null;
		Context context = new ContextThemeWrapper(this,
				android.R.style.Theme_Light);
		switch (id) {

		case DIALOG_LONG_CLICK_BOOKRECOMMEND: {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			ArrayList<String> items = new ArrayList<String>();
			items.add("移出书单");
			items.add("修改推荐语");
			// -1 leaves no item checked. The chosen action is handled by BookActionClickListener.
			builder.setSingleChoiceItems(new ArrayAdapter<String>(context,
					android.R.layout.simple_list_item_1, items), -1,
					new BookActionClickListener(this));
			dlg = builder.create();
		}
			break;
		case DIALOG_ADD_BOOK_TO_RECOMMEND:
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			addBookDialogView = inflater.inflate(
					R.layout.view_dlg_add_book_to_recommedn, null, false);
			reasonEditText = (EditText) addBookDialogView
					.findViewById(R.id.editRecommendReason);

			// One listener serves both OK and Cancel and tells them apart by the clicked view.
			View.OnClickListener listener = new ReasonDialogClickListener(this);

			addBookDialogView.findViewById(R.id.bnOk).setOnClickListener(
					listener);
			addBookDialogView.findViewById(R.id.bnCancel).setOnClickListener(
					listener);

			builder.setView(addBookDialogView);

			addBookDialog = builder.create();
			dlg = addBookDialog;
			break;
		default:
			break;
		}
		return dlg;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Runs on every show of the reused dialog, so the title and reason always match the book
		// that was long-clicked last.
		if (DIALOG_ADD_BOOK_TO_RECOMMEND == id) {
			Book book = recommend.getBook(longClickPosition);
			TextView nameText = (TextView) addBookDialogView
					.findViewById(R.id.textRecommendTitle);
			nameText.setText(book.getName());
			reasonEditText.setText(book.getRecommendReason());
		} else {
			super.onPrepareDialog(id, dialog);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		boolean handled = true;
		// 第0项是header
		if (position < 1) {
			handled = false;
		} else {
			// Row 0 is the header, so row 3 maps to book index 2.
			longClickPosition = position - 1;
			showDialog(DIALOG_LONG_CLICK_BOOKRECOMMEND);
		}
		return handled;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnBack: {
			finish();
		}
			break;
		case R.id.bnListfooterBn: {
			loadingDialog.showCancelable("加载中", new LoadMoreCancelListener(this));
			recommend.loadMoreBooks();
		}
			break;
		case R.id.bnAdd: {
			// Uses the same request code 13 as the start flag, so books added here are submitted
			// when the picker returns.
			ActivitySelectBookFromBookList.start(this, recommend, 13);
		}
			break;
		case R.id.recommendinforeport: {
			showReportDialog();
			break;
		}
		case R.id.createrView: {
			ActivityPersonalHomePage.start(this, recommend.getPosterId());
			break;
		}
		case R.id.textLabel:
			ActivityEditTag.start(this, recommend, tagList);
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing unless the Recommend has pending changes. onDestroy passes false because the
	 * window is closing.
	 */
	final void submitPending(boolean showLoading) {
		if (recommend.hasPendingChanges()) {
			if (showLoading)
				loadingDialog.showLoading("提交中");
			recommend.submitChanges();
		}
	}

	/**
	 * Uses reasonEditText's window token, so it works only after the add-book dialog has been
	 * created.
	 */
	final void hideKeyboard() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(reasonEditText.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCheckedChanged(ImageViewWithCheck check, boolean checked) {
		// Checking adds the Recommend object to the repository's collected list, and unchecking
		// removes it by id.
		if (checked) {
			Reader.getAppCallback().getRecommendRepository().getCollectedList().add(recommend);
		} else {
			Reader.getAppCallback().getRecommendRepository().getCollectedList().remove(recommend.getId());
		}
	}

	@Override
	protected void onDestroy() {
		// recommend is null only when onCreate finished early. In that case the adapter and
		// observer were never set up and must not be touched.
		if (null != recommend) {
			submitPending(false);
			adapter.release();
			recommend.unregisterObserver(this);
			if (null != avatarLoader) {
				avatarLoader.removeListener(this);
			}
		}
		loadingDialog.release();

		super.onDestroy();
	}

	private void showRetry() {
		footerView.setBnText("重试");
		footerView.show();
	}

	@Override
	public void dismissLoading(boolean success) {
		loadingDialog.dismiss();
	}

	@Override
	public void onRecommendLoaded(boolean success) {
		loadingDialog.dismiss();
		// On success the header is rebound too, since the load can bring poster and tag data.
		if (success) {
			bindRecommendInfo();
			adapter.notifyDataSetChanged();
		}
		// Retry appears only on a failed load with no books. A failure after books already loaded,
		// such as 20 books then a failed page, just hides the footer.
		if (!success && recommend.getBookCount() <= 0) {
			showRetry();
		} else {
			footerView.hide();
		}
	}

	// 举报书单的dialog
	private void showReportDialog() {
		String msg = "确定举报书单《" + recommend.getTitle() + "》?";
		// A new overlay view is built and added over the root FrameLayout each time reporting is
		// chosen.
		reportDialog = new AlertDialog2(this, "举报书单", msg, "取消", "确定");
		reportDialog.setOnTouchListener(this);
		reportDialog.setOnLeftClickListener(this);
		reportDialog.setOnRightClickListener(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		((FrameLayout) findViewById(R.id.rootView)).addView(reportDialog,
				params);
		reportDialog.getViews();
		reportDialog.setVisibility(View.VISIBLE);

	}

	@Override
	public void onAvatarLoaded(boolean success, String errorExt) {
		if (success) {
			headImage.setImageBitmap(avatarLoader.getBitmap());
		} else {
			Toast.makeText(this, "下载头像失败", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onAlertLeftClick(View view) {
		// 取消
		reportDialog.setVisibility(View.GONE);
	}

	@Override
	public void onAlertRightClick(View view) {
		// 确定
		reportRecommend();
		LoadingDialog.hide(this);
	}

	/**
	 * Posts the recommendation id as "rid", plus the common API parameters, to the report
	 * endpoint. ReportCallback handles the reply, and the overlay is hidden without waiting for
	 * it.
	 */
	private void reportRecommend() {
		LoadingDialog.show(this);
		JSONObject json = new JSONObject();
		try {
			json.put("rid", recommend.getId());
		} catch (JSONException e) {
		}
		ApiHelper.addCommonParams(json);
		String url = ApiHelper.getUrl("user_report_recommend.php");
		HttpSession httpSession = Reader.getInstance().getRequestQueue();
		HttpRequest request = new HttpRequest(url, httpSession, true, json,
				new ReportCallback(this));
		request.execute();
		reportDialog.setVisibility(View.GONE);

	}

	@Override
	public void onBackPressed() {
		// Back closes a visible report overlay first and only then leaves the activity.
		if (null != reportDialog && reportDialog.getVisibility() == View.VISIBLE) {
			reportDialog.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		a_2.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		a_2.b(this);
		// Rebinding on resume picks up tags edited in ActivityEditTag.
		bindRecommendInfo(); // 刷新tag
	}

	@Override
	public void onAddClick(View v) {
		ActivityEditTag.start(this, recommend, tagList);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case DIALOG_LONG_CLICK_BOOKRECOMMEND: {
			// The result code is not checked. submitPending sends changes only if the picker left
			// any.
			submitPending(true);
		}
			break;
		default:
			break;
		}
	}

}
