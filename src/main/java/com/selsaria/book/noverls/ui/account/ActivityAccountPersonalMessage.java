/*
 * Shows and edits the logged-in user's profile: nickname, phone number, sex, signature and avatar.
 * Text fields are re-read from the AccountManager singleton when a child editor activity returns
 * RESULT_OK under its request code. Avatar changes go through an action sheet to the gallery or
 * the camera. The chosen picture is saved as a JPEG under the account directory and uploaded with
 * AccountApi while a LoadingDialog is up, and it is shown once onAvatarUploaded reports success.
 * Sex is chosen in an overlay picker and sent through AccountManager, and the result arrives in
 * onSexUpdated.
 */
package com.selsaria.book.noverls.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cydevex.util.Logger;
import cn.cydevex.util.image.ImageUtil;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.bookmodel.AccountApi;
import com.selsaria.book.noverls.model.bookmodel.AccountManager;
import com.selsaria.book.noverls.model.bookmodel.AvatarListener;
import com.selsaria.book.noverls.model.bookmodel.AvatarLoader;
import com.selsaria.book.noverls.model.bookmodel.PhotoPickListener;
import com.selsaria.book.noverls.model.bookmodel.UploadResultListener;
import com.selsaria.book.noverls.ui.ActionSheet;
import com.selsaria.book.noverls.ui.ActionSheetStyle;
import com.selsaria.book.noverls.ui.PhotoMenuListener;
import com.selsaria.book.noverls.ui.account.zhanghao.ActivityModityPersonalSign;
import com.selsaria.book.noverls.ui.account.zhanghao.ActivityReBindByPhoneNumber;
import com.selsaria.book.noverls.ui.account.zhanghao.SexPickListener;
import com.selsaria.book.noverls.ui.account.zhanghao.SexPickerView;
import com.selsaria.book.noverls.ui.image.ImageDecoder;
import cn.cydevex.ui.widget.LoadingDialog;

import java.io.File;

public class ActivityAccountPersonalMessage extends Activity implements View.OnClickListener,
        View.OnTouchListener, AvatarListener, UploadResultListener, PhotoPickListener, SexPickListener, PhotoMenuListener {

    private View settingBackView;
    private View avatarSettingView;
    private View nameSettingView;
    private View passwordSettingView;
    private TextView accountNameText;
    private ImageView avatarImage;
    private AvatarLoader avatarRequest;
    /**
     * Holds the displayed avatar bitmap. After a pick or capture it holds the new picture until
     * onAvatarUploaded shows it.
     */
    private Bitmap newAvatarImage;
    private ActionSheet actionSheet;

    /**
     * Request code for the camera intent. Codes 1, 2, 5 and 6 are used for the editor activities
     * and 3 for the gallery, so this one must stay distinct from them.
     */
    private final int cameraRequestCode = 8;

    /**
     * Path of the avatar JPEG being produced. It is saved across recreation in onSaveInstanceState
     * so that a camera result can still find its file.
     */
    private String avatarFileName;

    /**
     * File the camera app is told to write into. onCreate rebuilds it from avatarFileName.
     */
    private File fileUri = null;

    private View sexSettingView;
    private View phoneSettingView;
    private TextView phoneNumberText;
    private TextView sexText;
    /**
     * Current sex code. Only 1 and 2 get a label; any other value shows no text.
     */
    private int sex = 0;
    private SexPickerView sex_picker_view;
    private TextView signText;
    private View personalSignView;

    /**
     * Lazily decoded fallback avatar, recycled in onDestroy.
     */
    private Bitmap defaultAvatar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info("enter");
        super.onCreate(savedInstanceState);
        // Restores the capture path before the views are built, because the activity can be
        // recreated while the camera app is in front, and onActivityResult then needs fileUri.
        if(savedInstanceState != null) {
            avatarFileName = savedInstanceState.getString("avatarFileName");
            if(avatarFileName != null) {
                fileUri = new File(avatarFileName);
            }
        }
        setContentView(R.layout.activity_personal_center_accunt_setting);
        findViews();
        bindClickListeners();
        refreshUserInfo();

        // Action ids 41 and 43 are handled in onActionSelected. Id 44 is the cancel entry and
        // matches no case there.
        actionSheet=new ActionSheet(this,this);
        actionSheet.addAction("拍照", 41, ActionSheetStyle.kNone);
        actionSheet.addAction("从手机相册中选择",43,ActionSheetStyle.kNone);
        actionSheet.addAction("取消", 44, ActionSheetStyle.kCancelAction);
    }

    public void findViews() {
        settingBackView = findViewById(R.id.settingBack);
        avatarSettingView = findViewById(R.id.avatarSettingView);
        nameSettingView = findViewById(R.id.nameSettingView);
        passwordSettingView = findViewById(R.id.passwordSettingView);
        accountNameText = (TextView)findViewById(R.id.accuntName);
        avatarImage = (ImageView)findViewById(R.id.imgAvatar);
        sexSettingView = findViewById(R.id.sexSettingView);
        phoneSettingView = findViewById(R.id.phoneSettingView);
        phoneNumberText = (TextView)findViewById(R.id.phoneNumber);
        sexText = (TextView)findViewById(R.id.sexView);
        personalSignView = findViewById(R.id.personalSignView);
        signText = (TextView)findViewById(R.id.signText);
    }

    private void bindClickListeners() {
        settingBackView.setOnClickListener(this);
        avatarSettingView.setOnClickListener(this);
        nameSettingView.setOnClickListener(this);
        passwordSettingView.setOnClickListener(this);
        sexSettingView.setOnClickListener(this);
        phoneSettingView.setOnClickListener(this);
        personalSignView.setOnClickListener(this);
    }

    /**
     * Creates the picker overlay on first use and adds it full-size to rootView. Later calls reuse
     * it, resetting it to the current sex before showing it. A touch that reaches the overlay view
     * itself hides it through onTouch.
     */
    private void showSexPicker() {
        if(sex_picker_view != null) {
            sex_picker_view.setSex(sex);
            sex_picker_view.setVisibility(View.VISIBLE);
            return;
        }
        sex_picker_view = new SexPickerView(this);
        sex_picker_view.setOnTouchListener(this);
        sex_picker_view.setListener(this);
        sex_picker_view.setSex(sex);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);
        final FrameLayout root_view = (FrameLayout)findViewById(R.id.rootView);
        root_view.addView(sex_picker_view, params);
        sex_picker_view.setVisibility(View.VISIBLE);
    }

    /**
     * Fills every field from AccountManager. For the avatar it uses a bitmap the loader already
     * holds; otherwise it registers this activity and starts a load that ends in onAvatarLoaded.
     * With no loader it shows the default avatar.
     */
    private void refreshUserInfo() {
        AccountManager account_manager = AccountManager.getInstance();
        accountNameText.setText(account_manager.getNickname());
        phoneNumberText.setText(account_manager.getPhoneNumber());
        sex = account_manager.getSex();
        String str_sex = null;
        if(sex == 1) {
            str_sex = "男";
        } else if(sex == 2) {
            str_sex = "女";
        }
        sexText.setText(str_sex);
        signText.setText(account_manager.getSignature());

        // Drops the listener from any earlier loader first, so a stale load no longer calls back
        // into this activity.
        releaseAvatarRequest();
        AvatarLoader avatar_loader = account_manager.getAvatar();
        if(avatar_loader != null) {
            newAvatarImage = avatar_loader.getBitmap();
            if(newAvatarImage != null) {
                avatarImage.setImageBitmap(newAvatarImage);
            } else {
                avatarRequest = avatar_loader;
                avatarRequest.addListener(this);
                avatarRequest.load();
            }
        } else {
            avatarImage.setImageBitmap(getDefaultAvatar());
        }
    }

    private Bitmap getDefaultAvatar() {
        if(defaultAvatar == null) {
            defaultAvatar = BitmapFactory.decodeResource(getResources(),
                    R.drawable.personal_head);
        }

        return defaultAvatar;
    }

    private void recycleDefaultAvatar() {
        if(defaultAvatar != null) {
            defaultAvatar.recycle();
            defaultAvatar = null;
        }
    }

    private void releaseAvatarRequest() {
        if(avatarRequest != null) {
            avatarRequest.removeListener(this);
            avatarRequest = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("avatarFileName", avatarFileName);
    }

    /**
     * Recycles the default bitmap and unregisters from the loader, so a late avatar load does not
     * call back into the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        Logger.info("enter");
        super.onDestroy();
        recycleDefaultAvatar();
        releaseAvatarRequest();
    }

    /**
     * Called back by the loader registered in refreshUserInfo. A failed load or a loader without a
     * bitmap falls back to the default avatar.
     */
    @Override
    public void onAvatarLoaded(boolean succeeded, String msg) {
        newAvatarImage = avatarRequest.getBitmap();
        avatarImage.setImageBitmap(succeeded && newAvatarImage != null ? newAvatarImage : getDefaultAvatar());
    }

    /**
     * Dispatches on the request codes used in onClick and by the two image pickers. Each editor
     * result re-reads one field from AccountManager, and unknown codes go to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(1 == requestCode) {
            if(resultCode == RESULT_OK) {
                AccountManager account_manager = AccountManager.getInstance();
                accountNameText.setText(account_manager.getNickname());
            }
        } else if(6 == requestCode) {
            if(resultCode == RESULT_OK)
            {
                AccountManager account_manager = AccountManager.getInstance();
                signText.setText(account_manager.getSignature());
            }
        } else if(2 == requestCode) {
            // nothing to refresh after a password change
        }
        else if(5 == requestCode) {
            if(resultCode == RESULT_OK)
            {
                AccountManager account_manager = AccountManager.getInstance();
                phoneNumberText.setText(account_manager.getPhoneNumber());
            }

        }
        else if(3 == requestCode){
            if (resultCode == RESULT_OK) {
                // Turns the returned picture into a bitmap. A null result means it could not be
                // read, and nothing is saved or uploaded.
                Bitmap bitmap = ImageDecoder.decodeFromIntent(data, getContentResolver());
                if (bitmap == null) //文件打开失败
                {
                    Toast.makeText(this, "打开文件失败", Toast.LENGTH_SHORT).show();
                } else {
                    // Builds a new path from the account directory, "avatar_" and a random number
                    // below 10,000,000, for example avatar_4821733. The directory string is used
                    // as a bare prefix, so it must end with a separator for the file to land
                    // inside it.
                    avatarFileName = (new StringBuilder())
                            .append(Reader.getInstance().getAccountDir()).append("avatar_")
                            .append((int) (Math.random() * 10000000)).toString();
                    File fileAvatar = new File(avatarFileName);
                    // Saves at JPEG quality 80 before uploading, because uploadAvatar takes the
                    // file path rather than the bitmap.
                    ImageUtil.saveBitmap(bitmap, fileAvatar,
                            Bitmap.CompressFormat.JPEG, 80);
                    // The dialog stays up until onAvatarUploaded dismisses it, and onBackPressed
                    // ignores back presses meanwhile.
                    LoadingDialog.show(this);
                    AccountApi.getInstance().uploadAvatar(avatarFileName, this);
                    // Kept so that onAvatarUploaded can show the picture once the upload succeeds.
                    newAvatarImage = bitmap;
                }
            }
        }
        else if(cameraRequestCode == requestCode)
        {
            if (resultCode == RESULT_OK) {
                // Reads the photo the camera wrote to fileUri through decodeScaledFile, then
                // copies it. A failed decode leaves bitmap null and leads to the error toast.
                Bitmap decoded = ImageUtil.decodeScaledFile(
                        fileUri.getAbsolutePath(), 200.0F);
                Bitmap bitmap = decoded == null ? null : Bitmap.createBitmap(decoded);
                if (bitmap == null) //文件打开失败
                {
                    Toast.makeText(this, "保存文件失败", Toast.LENGTH_SHORT).show();
                } else {
                    // Writes the decoded bitmap back to the capture path as JPEG, and that file is
                    // what uploadAvatar then sends.
                    File fileAvatar = new File( avatarFileName);
                    ImageUtil.saveBitmap(bitmap, fileAvatar,
                            Bitmap.CompressFormat.JPEG, 80);
                    LoadingDialog.show(this);
                    AccountApi.getInstance().uploadAvatar(avatarFileName, this);
                    newAvatarImage = bitmap;
                }
            }
        }

        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Ignores back while an upload or sex update is pending, so the result callback still finds
     * this activity in front.
     */
    @Override
    public void onBackPressed() {
        if(LoadingDialog.isShowing(this)) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Request codes passed here must match the branches in onActivityResult: 1 name, 2 password, 6
     * signature, 5 phone.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.settingBack:
                finish();
                break;
            case R.id.avatarSettingView:
                actionSheet.show();
                break;

            case R.id.nameSettingView:
                startActivityForResult(new Intent(this, ActivityModifyAccountName.class), 1);
                break;
            case R.id.passwordSettingView:
                startActivityForResult(new Intent(this, ActivityModifyAccountPassword.class) ,2);
                break;
            case R.id.sexSettingView: //性别
                showSexPicker();
                break;

            case R.id.personalSignView: //个性签名
                startActivityForResult(new Intent(this, ActivityModityPersonalSign.class) ,6);
                break;
            case R.id.phoneSettingView:// 电话
                startActivityForResult(new Intent(this, ActivityReBindByPhoneNumber.class) ,5);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the new code before the request is sent, because onSexUpdated builds the label from
     * this field. The picker is hidden, and a loading dialog is shown until that callback runs.
     */
    @Override
    public void onSexPicked(int new_sex) {
        this.sex = new_sex;
        sex_picker_view.setSex(sex);
        AccountManager.getInstance().setSex(sex, this);
        LoadingDialog.show(this);
        sex_picker_view.setVisibility(View.GONE);
    }

    /**
     * On failure the server message is shown and the label is left as it was. On success the label
     * is rebuilt from sex with the same 1/2 mapping as refreshUserInfo.
     */
    @Override
    public void onSexUpdated(boolean succeeded, String result) {
        LoadingDialog.dismiss(this);
        if(!succeeded) {
            Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        } else {
            String str_sex = null;
            if(sex == 1) {
                str_sex = "男";
            } else if(sex == 2) {
                str_sex = "女";
            }
            sexText.setText(str_sex);

            final String prompt = "恭喜您，修改性别成功！";
            Toast.makeText(this, prompt, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Consumes touches that land on the picker overlay and hides it. Other views get false and
     * keep their normal handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        if(sex_picker_view != null && v == sex_picker_view) {
            sex_picker_view.setVisibility(View.GONE);
            result = true;
        }

        return result;
    }

    @Override
    public void onAvatarUploaded(boolean succeeded, String msg) {
        LoadingDialog.dismiss(this);

        if(!succeeded) {
            Toast.makeText(this, "设置头像失败，" + msg, Toast.LENGTH_SHORT).show();
        } else {
            avatarImage.setImageBitmap(newAvatarImage);

            Toast.makeText(this, "恭喜您，设置头像成功！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.a.a_2.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.a_2.a(this);
    }

    /**
     * Handles the two action-sheet ids set in onCreate. Cancel (44) and any other id do nothing
     * here.
     */
    @Override
    public void onActionSelected(int actionId) {
        switch(actionId) {
            case 43: {
                pickImageFromGallery();

                break;
            }
            case 41: {
                takePhoto();
                break;

            }
        }
    }

    /**
     * Asks any app that can open images to return one under request code 3. If no activity can
     * handle the intent, the exception is caught and a toast is shown.
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.putExtra("return-data", true);
        try {
            startActivityForResult(intent, 3);
        } catch(Exception e) {
            Toast.makeText(this, "打开文件失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Picks a new random path, tells the camera app to write the photo there, and waits for
     * cameraRequestCode. deleteOnExit marks the file for removal when the VM exits normally.
     */
    private void takePhoto() {
        Intent takePictureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);

        avatarFileName = (new StringBuilder()).append(Reader.getInstance().getAccountDir())
                .append("avatar_").append((int)(Math.random()*10000000)).toString();

        fileUri = new File(avatarFileName);
        fileUri.deleteOnExit();
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(fileUri));
        startActivityForResult(takePictureIntent, cameraRequestCode);
    }
}
