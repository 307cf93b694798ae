/*
 * Lets the signed-in user choose whether their book list and their recommend list are visible to
 * others, with one ToggleButton for each. On create it shows a loading dialog and fetches the
 * current privacy settings; onPrivacyLoaded copies them into two int flags and sets the toggles to
 * match. Each toggle click sends its new state to AccountManager. The matching update callback
 * either confirms the change or, on failure, flips the toggle back so it keeps showing the stored
 * state.
 */
package com.selsaria.book.noverls.ui.account.zhanghao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.bookmodel.AccountManager;
import com.selsaria.book.noverls.model.bookmodel.BookListUpdateListener;
import com.selsaria.book.noverls.model.bookmodel.PrivacyListener;
import com.selsaria.book.noverls.model.bookmodel.RecommendUpdateListener;
import cn.cydevex.ui.widget.LoadingDialog;

import org.json.JSONObject;

public class ActivityPersonalHomePageSetting extends Activity implements View.OnClickListener, BookListUpdateListener, RecommendUpdateListener, PrivacyListener {

    private ToggleButton bookListToggle;
    private ToggleButton recommendToggle;
    /**
     * 1 means visible; these defaults hold until onPrivacyLoaded replaces them, and refreshToggles
     * treats only 1 as checked.
     */
    private int bookListVisible = 1;
    private int recommendVisible = 1;

    /**
     * Besides finding the toggles, this starts the privacy request, so the toggles must be found
     * first for onPrivacyLoaded to have views to update.
     */
    private void initViews(){
        bookListToggle = (ToggleButton) findViewById(R.id.booklistButton);
        recommendToggle = (ToggleButton) findViewById(R.id.bookRecommendButton);
        LoadingDialog.show(this);
        AccountManager.getInstance().getPrivacy(this);
        findViewById(R.id.settingBack).setOnClickListener(this);
    }

    /**
     * Starts the personal home page settings screen.
     * @param context context used to start the activity
     */
    public static void start(Context context){
        Intent i = new Intent(context, ActivityPersonalHomePageSetting.class);
        context.startActivity(i);
    }

    private void refreshToggles(){
        bookListToggle.setChecked(bookListVisible == 1);
        recommendToggle.setChecked(recommendVisible == 1);
    }

    private void bindListeners(){
        bookListToggle.setOnClickListener(this);
        recommendToggle.setOnClickListener(this);
    }

    @Override
    public void onRecommendUpdated(boolean succeed, String errorStr) {
        LoadingDialog.dismiss(this);
        if (succeed){
            Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
        }else {
            // The toggle already flipped itself when clicked, so a failed save flips it back to
            // the state still stored on the server.
            recommendToggle.setChecked(!recommendToggle.isChecked());
            Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPrivacyLoaded(boolean succeed, String errorStr, JSONObject result) {
        LoadingDialog.dismiss(this);
        if (succeed){
            JSONObject privacyObject = result.optJSONObject("privacy");
            if (privacyObject != null){
                // optInt yields 0 for a missing key, so an absent flag shows its toggle unchecked.
                bookListVisible = privacyObject.optInt("v_bs");
                recommendVisible = privacyObject.optInt("v_br");
                refreshToggles();
            }else {
                Toast.makeText(this, "获取数据出错！", Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(this, errorStr, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBookListUpdated(boolean succeed, String errorStr) {
        LoadingDialog.dismiss(this);
        if (succeed){
            Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
        }else {
            // Same reversal as for the recommend toggle: a failed save undoes the flip the click
            // already made.
            bookListToggle.setChecked(!bookListToggle.isChecked());
            Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.settingBack:
                finish();
                break;
            case R.id.booklistButton:
                // ToggleButton changes its checked state before the click listener runs, so
                // isChecked already holds the wanted new value: checked sends 1, unchecked sends
                // 0.
                int toggleBook = bookListToggle.isChecked()?1:0;
                AccountManager.getInstance().setBookListVisible(toggleBook, this);
                LoadingDialog.show(this);
                break;
            case R.id.bookRecommendButton:
                int toggleRecommend = recommendToggle.isChecked()?1:0;
                AccountManager.getInstance().setRecommendVisible(toggleRecommend, this);
                LoadingDialog.show(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_homepage_setting);
        initViews();
        bindListeners();
    }
}
