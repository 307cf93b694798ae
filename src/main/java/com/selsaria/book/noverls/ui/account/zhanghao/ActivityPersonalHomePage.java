/*
 * Shows another user's profile page. On create it reads the user id from the launching intent,
 * shows a loading dialog and asks AccountManager for the profile, with this activity as the
 * callback. When onProfileLoaded succeeds, parseOwnerInfo copies the JSON into fields and
 * updateViews pushes those fields into the views, hiding the bookshelf or recommend row whose
 * count is absent. The avatar comes from an AvatarLoader chosen by avatar id: a bitmap the loader
 * already holds is shown at once, otherwise this activity waits for onAvatarLoaded and removes its
 * listener in onDestroy. Clicking either row opens that user's book list or recommend list.
 */
package com.selsaria.book.noverls.ui.account.zhanghao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.bookmodel.AccountManager;
import com.selsaria.book.noverls.model.bookmodel.AvatarListener;
import com.selsaria.book.noverls.model.bookmodel.AvatarLoader;
import com.selsaria.book.noverls.model.bookmodel.AvatarRequestFactory;
import com.selsaria.book.noverls.model.bookmodel.ProfileListener;
import cn.cydevex.ui.widget.LoadingDialog;

import org.json.JSONObject;

public class ActivityPersonalHomePage extends Activity implements View.OnClickListener, AvatarListener, ProfileListener {

    /**
     * Intent extra key used by both start and onCreate, so the id only arrives if both read and
     * write under this same key.
     */
    private static String extraUserId = "user_id";
    private ImageView avatarView;
    private TextView userNameView;
    private TextView sexView;
    private TextView signView;
    private View bookShelfView;
    private View bookRecommendView;
    private TextView bookShelfCountView;
    private TextView bookRecommendCountView;
    /**
     * Null means the response had no recommend_cnt key, and updateViews then hides the recommend
     * row.
     */
    private String bookRecommendCountText;
    private long userId;
    private String ownerName;
    private String ownerSign;
    private int avatarId;
    private int gender;

    private AvatarLoader avatarRequest;
    private Bitmap avatarBitmap;
    /**
     * Stays null until a profile is parsed; a null value hides the bookshelf row.
     */
    private String bookShelfCountText = null;

    private void bindViews(){
        avatarView = (ImageView) findViewById(R.id.imgAvatar);
        userNameView = (TextView) findViewById(R.id.userName);
        sexView = (TextView) findViewById(R.id.textSex);
        signView = (TextView) findViewById(R.id.personalSign);
        bookShelfView = findViewById(R.id.bookShelfView);
        bookRecommendView = findViewById(R.id.bookRecommmendView);
        bookShelfCountView = (TextView) findViewById(R.id.bookShelfCount);
        bookRecommendCountView = (TextView) findViewById(R.id.bookRecommendCount);
    }

    /**
     * Launches this screen for userId, which travels as a long extra under extraUserId.
     */
    public static void start(Context context, long userId){
        Intent i = new Intent(context, ActivityPersonalHomePage.class);
        i.putExtra(extraUserId, userId);
        context.startActivity(i);
    }

    /**
     * Counts are read with a null fallback, so a missing key becomes null rather than an empty
     * string, and null is what updateViews tests to hide a row. Name, sign, gender and avatar come
     * from the nested owner_info object; gender and avatar become 0 when absent.
     */
    private void parseOwnerInfo(JSONObject data){
        JSONObject join = data.optJSONObject("owner_info");
        bookShelfCountText = data.optString("bookshelf_cnt", null);
        bookRecommendCountText = data.optString("recommend_cnt", null);
        ownerName = join.optString("name");
        ownerSign = join.optString("sign");
        gender = join.optInt("gender");
        avatarId = join.optInt("avatar");
    }

    private void updateViews(){
        userNameView.setText(ownerName);
        // Gender 1 and 2 get their own labels; 0, a missing key or any other value shows the
        // undisclosed label.
        if (gender == 1){
            sexView.setText("男");
        }else if (gender == 2){
            sexView.setText("女");
        }else {
            sexView.setText("性别保密");
        }
        signView.setText(ownerSign);
        if (bookShelfCountText == null){
            bookShelfView.setVisibility(View.GONE);
        }else {
            bookShelfView.setVisibility(View.VISIBLE);
            bookShelfCountView.setText(bookShelfCountText);
        }

        if (bookRecommendCountText == null){
            bookRecommendView.setVisibility(View.GONE);
        }else {
            bookRecommendView.setVisibility(View.VISIBLE);
            bookRecommendCountView.setText(bookRecommendCountText);
        }
        // The loader is kept in a field so that onAvatarLoaded can read its bitmap and onDestroy
        // can unregister this listener.
        avatarRequest = AvatarRequestFactory.create(avatarId);
        avatarBitmap = avatarRequest.getBitmap();
        if (avatarBitmap != null){
            avatarView.setImageBitmap(avatarBitmap);
        }
        else {
            // The listener is added before load so it is in place whenever the loader reports
            // completion.
            avatarRequest.addListener(this);
            avatarRequest.load();
        }
    }

    private void loadProfile(){
        LoadingDialog.show(this);
        AccountManager.getInstance().getProfile(userId, this);
    }

    private void bindListeners(){
        bookShelfView.setOnClickListener(this);
        bookRecommendView.setOnClickListener(this);
        findViewById(R.id.settingBack).setOnClickListener(this);
    }

    @Override
    public void onProfileLoaded(boolean succeed, String errorStr, JSONObject result) {
        // The dialog opened in loadProfile is dismissed on both outcomes; on failure the views
        // keep their layout defaults and only the error text is shown.
        LoadingDialog.dismiss(this);
        if (!succeed){
            Toast.makeText(this, errorStr, Toast.LENGTH_SHORT).show();
        }else {
            parseOwnerInfo(result);
            updateViews();
        }
    }

    @Override
    public void onAvatarLoaded(boolean succeed, String errorStr){
        // Reads the bitmap back from the same loader that updateViews registered with.
        if (succeed){
            avatarView.setImageBitmap(avatarRequest.getBitmap());
        }else {
            Toast.makeText(this, "获取头像失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.settingBack:
                finish();
                break;
            case R.id.bookShelfView:
                ActivityPersonalBookList.start(this, userId);
                break;
            case R.id.bookRecommmendView:
                ActivityPesonalRecommend.start(this, userId);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_home_page);

        // Without the extra the id defaults to 0, and that value is passed unchanged to
        // getProfile.
        userId = getIntent().getLongExtra(extraUserId, 0);
        bindViews();
        bindListeners();
        loadProfile();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // avatarRequest stays null if the activity closes before a profile arrives, because only
        // updateViews creates it.
        if (avatarRequest != null){
            avatarRequest.removeListener(this);
        }
    }
}
