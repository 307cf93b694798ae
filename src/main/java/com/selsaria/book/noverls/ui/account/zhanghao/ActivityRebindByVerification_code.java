/*
 * Second step of rebinding a phone number: the user types the SMS code sent to the number received
 * in the intent. The expected code also arrives in the intent, and submit checks the typed code
 * locally by comparing StringUtil.encode of the typed code followed by the phone number with it.
 * Only a match goes on to AccountApi.verifyCode, and a successful onVerified returns RESULT_OK to
 * the phone-number screen. A countdown driven by delayed messages on handler labels the resend
 * button. resend asks for a new code, and onCodeSent or onCodeResult then replace the expected
 * code with the new one.
 */
package com.selsaria.book.noverls.ui.account.zhanghao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.bookmodel.AccountApi;
import com.selsaria.book.noverls.model.bookmodel.CodeSentListener;
import com.selsaria.book.noverls.model.bookmodel.CodeVerifyListener;
import com.selsaria.book.noverls.model.bookmodel.PhoneCodeCallback;
import cn.cydevex.ui.widget.LoadingDialog;

import cn.cydevex.util.Logger;
import cn.cydevex.util.StringUtil;
import cn.cydevex.ui.KeyboardUtil;

public class ActivityRebindByVerification_code extends Activity implements View.OnClickListener, PhoneCodeCallback,
    CodeSentListener, CodeVerifyListener{
    private View backView;
    private View nextView;
    private TextView resendView;
    private EditText codeInput;
    private TextView tipsView;

    private String expectedCode;
    private String inputCode;
    private String phoneNumber;
    /**
     * Count shown on the resend button; startCountdown decrements it and resend resets it to 60.
     */
    private int countdown = 60;
    /**
     * Delay between countdown messages, in milliseconds.
     */
    private long tickMillis = 1000;
    private Handler handler;
    private String codePrefix = "he";
    private int requestCode = 1;

    /**
     * Public keys under which a starter passes the phone number and the expected code to this
     * activity.
     */
    public static String EXTRA_PHONE = "pn";
    public static String EXTRA_VERIFY_CODE = "vc";

    /**
     * The handler is built in the constructor so it exists before onCreate calls showTips, which
     * posts the first countdown message.
     */
    public ActivityRebindByVerification_code(){
        handler = new VerificationHandler(this);
    }

    private void bindViews(){
        backView = findViewById(R.id.settingBack);
        nextView = findViewById(R.id.bnNext);
        codeInput = (EditText) findViewById(R.id.verification_code);
        resendView = (TextView) findViewById(R.id.reSend);
        tipsView = (TextView) findViewById(R.id.tips);
    }

    /**
     * Either value is null if the starter did not supply it; expectedCode is later replaced by any
     * newly sent code.
     */
    private void readExtras(Intent i){
        phoneNumber = i.getStringExtra(EXTRA_PHONE);
        expectedCode = i.getStringExtra(EXTRA_VERIFY_CODE);
    }

    /**
     * Only emptiness is checked here; whether the code is correct is checked in submit.
     */
    private boolean validateCode(String code){
        boolean isCodeValid = false;
        if (TextUtils.isEmpty(code)){
            Toast.makeText(this, "验证码为空，请输入验证码", Toast.LENGTH_SHORT).show();
        }else {
            isCodeValid = true;
        }

        return isCodeValid;
    }

    private void showTips(){
        String text = "我们给你的手机("+ phoneNumber + ")发送了一条短信，请将短信中的数字填上。";
        tipsView.setText(text);
        startCountdown();
    }

    /**
     * One step per call: with countdown at 60, the first call shows 59 and posts a message delayed
     * by tickMillis to handler. Once a call finds countdown at 1 or below, it re-enables and
     * restyles the resend button and posts nothing more.
     */
    final void startCountdown(){
        if (countdown <= 1){
            resendView.setEnabled(true);
            resendView.setText("重新发送");
            resendView.setTextColor(Color.WHITE);
            resendView.setBackgroundResource(R.drawable.resend_bg_selector);
        }else {
            --countdown;
            resendView.setText("重新发送(" + countdown + ")");
            handler.sendMessageDelayed(Message.obtain(), tickMillis);
        }
    }

    private void bindListeners(){
        backView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        findViewById(R.id.rootView).setOnClickListener(this);
        resendView.setOnClickListener(this);
    }

    /**
     * Disables and greys the button, then resets the count to 60 and restarts it, so the button
     * stays disabled until startCountdown reaches its enabling branch.
     */
    private void resend(){
        AccountApi.getInstance().sendCode(phoneNumber, this);
        resendView.setTextColor(Color.parseColor("#666666"));
        resendView.setBackgroundResource(R.drawable.input_bg_gray);
        resendView.setEnabled(false);
        countdown = 60;
        startCountdown();
        LoadingDialog.show(this);
    }

    private void submit(){
        inputCode = codeInput.getText().toString();
        if (validateCode(inputCode)){
            KeyboardUtil.hideSoftInput(this);
            // The typed code is followed by the phone number and encoded, then compared with
            // expectedCode, so the check depends on the same phone number the code was sent to; a
            // wrong code is rejected here without a network call.
            String code = StringUtil.encode(inputCode + phoneNumber);
            if (code.equals(expectedCode)){
                KeyboardUtil.hideSoftInput(this);

                LoadingDialog.show(this);
                // The server is given the raw typed code, not the encoded form.
                AccountApi.getInstance().verifyCode(phoneNumber, inputCode, this);
            }else {
                Toast.makeText(this, "验证码错误,请重新输入验证码!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onVerified(boolean succeed, String errorStr) {
        LoadingDialog.dismiss(this);
        if (!succeed){
            Toast.makeText(this, errorStr, Toast.LENGTH_SHORT).show();
        }else {
            Intent i = new Intent();
            // RESULT_OK reaches ActivityReBindByPhoneNumber, which passes it on and closes as
            // well.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCodeResult(boolean succeed, String errorStr, String code) {
        LoadingDialog.dismiss(this);
        if (!succeed){
            Toast.makeText(this, errorStr, Toast.LENGTH_SHORT).show();
        }else {
            // Replacing expectedCode makes codes from earlier messages fail the local check in
            // submit.
            expectedCode = code;
        }
    }

    @Override
    public void onCodeSent(boolean succeed, String errorStr, String code) {
        LoadingDialog.dismiss(this);
        if (!succeed){
            Toast.makeText(this, errorStr, Toast.LENGTH_SHORT).show();
        }else {
            // A resent code takes the place of the one that came with the intent.
            expectedCode = code;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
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
            case R.id.rootView:
                KeyboardUtil.hideSoftInput(this);
                break;
            case R.id.settingBack:
                finish();
                break;
            case R.id.bnNext:
                submit();
                break;
            case R.id.reSend:
                resend();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        Logger.log("enter");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_rebind_by_verification);
        readExtras(getIntent());
        bindViews();
        // showTips runs after bindViews and readExtras because it fills tipsView with phoneNumber
        // and starts the countdown on resendView.
        showTips();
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
