/*
 * Final registration step: reads the phone and verification code passed in the intent, collects
 * nickname, password, sex and an optional avatar, and registers the account through AccountApi.
 * The avatar comes from an action sheet that starts either a gallery picker (request code 1) or
 * the camera (request code 2). onActivityResult saves the chosen image as a JPEG under the account
 * directory and sets avatarChanged. The loading dialog shown by submitRegister stays up through
 * onRegisterResult and, when an avatar was chosen, through onAvatarUploaded. The activity then
 * returns RESULT_OK so the earlier registration screens can close.
 */
package com.selsaria.book.noverls.ui.account.zhanghao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.bookmodel.AccountApi;
import com.selsaria.book.noverls.model.bookmodel.PhotoPickListener;
import com.selsaria.book.noverls.model.bookmodel.RegisterCallback;
import com.selsaria.book.noverls.ui.ActionSheet;
import com.selsaria.book.noverls.ui.ActionSheetStyle;
import com.selsaria.book.noverls.ui.PhotoMenuListener;
import com.selsaria.book.noverls.ui.image.ImageDecoder;
import cn.cydevex.ui.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import cn.cydevex.util.Logger;
import cn.cydevex.util.image.ImageUtil;
import cn.cydevex.ui.KeyboardUtil;

import java.io.File;

//添加你的资料
public class ActivityRegisterFinish extends Activity implements
		View.OnClickListener, RegisterCallback, PhotoPickListener,
		PhotoMenuListener {
	public static String EXTRA_VERIFY_CODE = "vc";
	public static String EXTRA_PHONE = "pn";
	private View backButton;
	private View submitButton;
	private ImageView avatarAddView;
	private EditText passwordEdit;
	private EditText nicknameEdit;
	private String password;
	private String nickname;
	private String verifyCode;
	private String phone;
	/**
	 * Path of the JPEG to upload after registration. It is saved in onSaveInstanceState and
	 * restored in onCreate, so a camera result delivered to a recreated activity still finds its
	 * file.
	 */
	private String avatarPath;
	private View boyButton;
	private View girlButton;
	private ImageView boyHeadView;
	private ImageView girlHeadView;
	private Bitmap checkedBitmap;
	private Bitmap uncheckedBitmap;
	private ActionSheet actionSheet;
	/**
	 * File the camera writes into; its path equals avatarPath when set by takePhoto or restored in
	 * onCreate.
	 */
	private File avatarFile;
	/**
	 * Set only after an image was decoded and saved; onRegisterResult uses it to decide whether an
	 * upload follows registration.
	 */
	private boolean avatarChanged = false;
	// 1 = boy, 2 = girl
	private int sex = 1;
	private final int galleryRequestCode = 1;
	private final int cameraRequestCode = 2;

	/**
	 * Rejects an empty password or one longer than 20 characters, showing a toast with the reason.
	 * The password is not trimmed, so spaces count toward the 20.
	 */
	private boolean checkPassword(String password) {
		boolean isPasswordValid = false;
		if (TextUtils.isEmpty(password)) {
			Toast.makeText(this, "密码为空，请输入密码", Toast.LENGTH_SHORT).show();
		} else if (password.length() > 20) {
			Toast.makeText(this, "密码过长,最长20位~", Toast.LENGTH_SHORT).show();
		} else {
			isPasswordValid = true;
		}
		return isPasswordValid;
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		avatarAddView.setOnClickListener(this);

		findViewById(R.id.scrollView)
				.setOnTouchListener(new PageStyle(this));

		girlButton.setOnClickListener(this);
		boyButton.setOnClickListener(this);
	}

	/**
	 * Trims before checking, so "  ab  " counts as 2 characters and input made only of spaces is
	 * treated as empty. The 20-character limit applies after trimming.
	 */
	private boolean checkNickname(String nickname) {
		boolean isNicknameValid = false;
		nickname = nickname.trim();
		if (TextUtils.isEmpty(nickname)) {
			Toast.makeText(this, "昵称为空，请输入昵称", Toast.LENGTH_SHORT).show();
		} else if (nickname.length() > 20) {
			Toast.makeText(this, "昵称过长~", Toast.LENGTH_SHORT).show();
		} else {
			isNicknameValid = true;
		}
		return isNicknameValid;
	}

	private void openGallery() {
		// Asks for any app that can return openable image content. If no activity can handle the
		// intent, the thrown exception is caught and a toast is shown instead of crashing.
		Intent intent = new Intent("android.intent.action.GET_CONTENT");
		intent.addCategory("android.intent.category.OPENABLE");
		intent.setType("image/*");
		intent.putExtra("return-data", true);

		try {
			startActivityForResult(intent, 1);
		} catch (Exception e) {
			Toast.makeText(this, "打开文件失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void takePhoto() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// The name is avatar_ plus an int from 0 to 9999999 (random 0.25 gives avatar_2500000),
		// appended directly to the account directory path. The camera app is told through the
		// output extra to write its image to this file.
		this.avatarPath = (Reader.getInstance().getAccountDir() + "avatar_" + (int) (10000000.0D * Math
				.random()));
		this.avatarFile = new File(this.avatarPath);
		this.avatarFile.deleteOnExit();
		intent.putExtra("output", Uri.fromFile(this.avatarFile));
		startActivityForResult(intent, 2);
	}

	/**
	 * Shows the checked image on the chosen head and the unchecked one on the other, so only one
	 * looks selected, then records the sex code.
	 */
	private void chooseBoy() {
		this.boyHeadView.setImageBitmap(this.checkedBitmap);
		this.girlHeadView.setImageBitmap(this.uncheckedBitmap);
		this.sex = 1;
	}

	private void chooseGirl() {
		this.boyHeadView.setImageBitmap(this.uncheckedBitmap);
		this.girlHeadView.setImageBitmap(this.checkedBitmap);
		this.sex = 2;
	}

	/**
	 * Both validators run before any network call. Because of the &&, a bad nickname skips the
	 * password check, so only one toast appears. The activity is passed as the RegisterCallback,
	 * and the loading dialog shown here is dismissed in onRegisterResult or onAvatarUploaded.
	 */
	private void submitRegister() {
		this.password = this.passwordEdit.getText().toString();
		this.nickname = this.nicknameEdit.getText().toString().trim();
		if ((checkNickname(this.nickname)) && (checkPassword(this.password))) {
			KeyboardUtil.hideSoftInput(this);
			LoadingDialog.show(this);
			AccountApi.getInstance().register(this.phone, this.verifyCode,
					this.sex, this.password, this.nickname, this);
		}
	}

	/**
	 * The two selection bitmaps are decoded once here; chooseBoy and chooseGirl reuse them instead
	 * of decoding on every tap.
	 */
	public void initViews() {
		this.backButton = findViewById(R.id.settingBack);
		this.submitButton = findViewById(R.id.registerbutton);
		this.passwordEdit = ((EditText) findViewById(R.id.registerpassword));
		this.avatarAddView = ((ImageView) findViewById(R.id.registerheadadd));
		this.nicknameEdit = ((EditText) findViewById(R.id.registerusername));
		this.boyButton = findViewById(R.id.selectBoy);
		this.girlButton = findViewById(R.id.selectGril);
		this.boyHeadView = ((ImageView) findViewById(R.id.boyHead));
		this.girlHeadView = ((ImageView) findViewById(R.id.grilHead));
		this.checkedBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.sex_select_checked);
		this.uncheckedBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.sex_select_unchecked);
	}

	@Override
	public void onActionSelected(int option) {
		// The codes match those registered in onCreate: 41 is the camera action and 43 the gallery
		// action. 44, the cancel action, falls to default and does nothing.
		switch (option) {
		case 43:
			openGallery();
			break;
		case 41:
			takePhoto();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRegisterResult(boolean success, String hint) {
		// On failure the dialog closes and the user can correct the input and submit again. After
		// a success with avatarChanged set, the dialog stays open until onAvatarUploaded runs.
		if (!success) {
			Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();

			LoadingDialog.dismiss(this);
		} else if (this.avatarChanged) {
			AccountApi.getInstance().uploadAvatar(this.avatarPath, this);
		} else {
			LoadingDialog.dismiss(this);
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onAvatarUploaded(boolean success, String hint) {
		// Registration has already succeeded when this runs. A failed upload therefore only shows
		// a toast, and the activity still finishes with RESULT_OK.
		LoadingDialog.dismiss(this);
		if (!success) {
			Toast.makeText(this, "设置头像失败，" + hint, Toast.LENGTH_SHORT).show();
		}
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (1 == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				// Gallery branch: the decoded bitmap is shown, then written as a JPEG at quality
				// 80 to a fresh random file in the account directory; avatarFile is left
				// unchanged.
				Bitmap bm = ImageDecoder.decodeFromIntent(data,
						getContentResolver());
				if (bm != null) {

					avatarAddView.setImageBitmap(bm);

					avatarPath = Reader.getInstance().getAccountDir() + "avatar_"
							+ (int) (10000000 * Math.random());

					ImageUtil
							.saveBitmap(bm, new File(avatarPath),
									Bitmap.CompressFormat.JPEG, 80);

					avatarChanged = true;

				} else {
					Toast.makeText(this, "打开文件失败", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) {
				// Camera branch: reads the image the camera wrote to avatarFile, decoded scaled
				// with 200.0F, and copies it. It then overwrites the same file with a JPEG at
				// quality 80, so avatarPath points to the re-encoded image. A null decode only
				// shows a toast and leaves avatarChanged as it was.
				Bitmap bmp = ImageUtil.decodeScaledFile(avatarFile.getAbsolutePath(),
						200.0F);
				Bitmap bm = bmp == null ? null : Bitmap.createBitmap(bmp);
				if (bm == null) {
					Toast.makeText(this, "保存文件失败", Toast.LENGTH_SHORT).show();
				} else {
					ImageUtil.saveBitmap(bm, this.avatarFile,
							Bitmap.CompressFormat.JPEG, 80);
					avatarAddView.setImageBitmap(bm);
					avatarChanged = true;
				}

			}
		}else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes the action sheet, then the loading dialog, and leaves the screen only
		// when neither was showing.
		if (!this.actionSheet.dismissIfShowing()) {
			if (LoadingDialog.dismissIfShowing(this))
				return;
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.registerbutton:
			submitRegister();
			break;
		case R.id.registerheadadd:
			KeyboardUtil.hideSoftInput(this);
			this.actionSheet.show();
			break;
		case R.id.selectGril:
			chooseGirl();
			break;
		case R.id.selectBoy:
			chooseBoy();
			break;
		case R.id.settingBack:
			finish();
			break;
		case R.id.rootView:
			KeyboardUtil.hideSoftInput(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("avatarPath", avatarPath);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Logger.log("enter");
		super.onCreate(savedInstanceState);
		// Restores the avatar path before the views exist. avatarFile is rebuilt so the camera
		// branch of onActivityResult can read it after recreation.
		if (savedInstanceState != null) {
			avatarPath = savedInstanceState.getString("avatarPath");
			if (avatarPath != null) {
				avatarFile = new File(avatarPath);
			}
		}

		this.verifyCode = getIntent().getStringExtra(EXTRA_VERIFY_CODE);
		this.phone = getIntent().getStringExtra(EXTRA_PHONE);

		setContentView(R.layout.activity_account_register_finish);
		initViews();
		bindListeners();

		// The action sheet is built after the views. Tapping the avatar view shows it, and
		// onActionSelected receives the chosen code.
		this.actionSheet = new ActionSheet(this, this);
		this.actionSheet.addAction("拍照", 41,
				ActionSheetStyle.kNone);
		this.actionSheet.addAction("从手机相册中选择", 43,
				ActionSheetStyle.kNone);
		this.actionSheet.addAction("取消", 44,
				ActionSheetStyle.kCancelAction);
	}

	@Override
	protected void onDestroy() {
		Logger.log("enter");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses analytics session tracking; paired with the call in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
