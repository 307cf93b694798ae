/*
 * First step of rebinding the account to a new phone number. The user enters a number, and submit
 * checks that it is non-empty, passes StringUtil.isPhoneNumber and is 11 characters long, then
 * asks AccountApi to send a code to it. When onCodeSent succeeds, the number and the returned code
 * are passed to ActivityRebindByVerification_code, which is started for a result. If that screen
 * returns RESULT_OK, this screen passes RESULT_OK on to its own caller and closes.
 */
package com.selsaria.book.noverls.ui.account.zhanghao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.bookmodel.AccountApi;
import com.selsaria.book.noverls.model.bookmodel.CodeSentListener;
import cn.cydevex.ui.widget.LoadingDialog;

import cn.cydevex.util.Logger;
import cn.cydevex.util.StringUtil;
import cn.cydevex.ui.KeyboardUtil;

public class ActivityReBindByPhoneNumber extends Activity implements View.OnClickListener, CodeSentListener{
    private View settingBackView;
    private View nextView;
    private EditText phoneInput;
    private String phoneNumber;
    private final int requestCode = 1;

    /**
     * Shows a toast for the first failing check and returns false; the empty check comes first so
     * that an empty entry gets its own message.
     */
    private boolean validatePhone(String phone){
        boolean inputValid = false;
        if (TextUtils.isEmpty(phone)){
            Toast.makeText(this, "手机号为空，请输入手机号", Toast.LENGTH_SHORT).show();
        }else if (!StringUtil.isPhoneNumber(phone) || !isPhoneLengthValid(phone)){
            Toast.makeText(this, "手机号不合法，请输入正确的手机号", Toast.LENGTH_SHORT).show();
        }else{
            inputValid = true;
        }
        return inputValid;
    }

    private void bindListeners(){
        settingBackView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        findViewById(R.id.rootView).setOnClickListener(this);
    }

    /**
     * Exactly 11 characters; for example, a 10-digit entry fails here even if the pattern check
     * passes.
     */
    private boolean isPhoneLengthValid(String phone){
        return phone.length() == 11;
    }

    private void submit(){
        // The entered number is kept in a field because onCodeSent later forwards it to the code
        // screen.
        phoneNumber = phoneInput.getText().toString();
        if (validatePhone(phoneNumber)){
            KeyboardUtil.hideSoftInput(this);
            LoadingDialog.show(this);
            AccountApi.getInstance().sendCode(phoneNumber, this);
        }
    }

    public void bindViews(){
        settingBackView = findViewById(R.id.settingBack);
        nextView = findViewById(R.id.bnNext);
        phoneInput = (EditText) findViewById(R.id.phonenumber);
    }

    @Override
    public void onCodeSent(boolean succeed, String errorStr, String code) {
        LoadingDialog.dismiss(this);
        if (!succeed){
            Toast.makeText(this, errorStr, Toast.LENGTH_SHORT).show();
        }else {
            Intent i = new Intent(this, ActivityRebindByVerification_code.class);
            // The keys are taken from ActivityRegisterVerification_code, while the started screen
            // reads its own EXTRA_PHONE and EXTRA_VERIFY_CODE, so the key strings in both classes
            // must stay equal.
            i.putExtra(ActivityRegisterVerification_code.EXTRA_PHONE, phoneNumber);
            i.putExtra(ActivityRegisterVerification_code.EXTRA_VERIFY_CODE, code);
            // requestCode 1 ties the result of the code screen to onActivityResult below.
            startActivityForResult(i, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out of the code screen, leaves this screen
        // open for another try.
        if (requestCode == this.requestCode && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Tapping the background only hides the keyboard.
            case R.id.rootView:
                KeyboardUtil.hideSoftInput(this);
                break;
            case R.id.settingBack:
                finish();
                break;
            case R.id.bnNext:
                submit();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        Logger.log("enter");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_rebind_by_phone_number);
        bindViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        Logger.log("enter");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.a_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.a.a_2.b(this);
    }
}
