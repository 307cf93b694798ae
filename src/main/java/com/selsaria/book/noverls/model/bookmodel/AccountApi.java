package com.selsaria.book.noverls.model.bookmodel;

import android.util.Base64;

import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Reader;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import cn.cydevex.net.HttpRequest;

/**
 * The account operations of the app server: sign in, SMS codes, register, reset the password,
 * bind another phone, upload the avatar. An SMS request is answered with the hash of the code
 * (StringUtil.encode(code + phone)), which the code screens compare with what the user types.
 */
public class AccountApi {

    private static AccountApi instance;

    public static AccountApi getInstance() {
        if (instance == null) {
            instance = new AccountApi();
        }
        return instance;
    }

    /**
     * Posts the fields (name, value, name, value, ...) plus the common params to the operation;
     * with signIn set Reader sees the answer first and keeps the uid in it.
     */
    void post(String php, boolean signIn, AccountCall call, Object... fields) {
        JSONObject body = new JSONObject();
        try {
            for (int i = 0; i < fields.length; i += 2) {
                body.put((String) fields[i], fields[i + 1]);
            }
        } catch (JSONException e) {
        }
        ApiHelper.addCommonParams(body);
        new HttpRequest(ApiHelper.getUrl(php), Reader.getInstance().getRequestQueue(), signIn, body, call).execute();
    }

    public void login(String phone, String password, LoginCallback callback) {
        post("login.php", true, new AccountCall(AccountCall.LOGIN, callback), "phone", phone, "pwd", password);
    }

    public void requestSmsCode(String phone, SmsCodeCallback callback) {
        post("send_sms_code.php", false, new AccountCall(AccountCall.SMS_REGISTER, callback), "phone", phone, "type", "register");
    }

    public void requestVerificationCode(String phone, PhoneCodeCallback callback) {
        post("send_sms_code.php", false, new AccountCall(AccountCall.SMS_FIND, callback), "phone", phone, "type", "find");
    }

    public void sendCode(String phone, CodeSentListener listener) {
        post("send_sms_code.php", false, new AccountCall(AccountCall.SMS_REBIND, listener), "phone", phone, "type", "rebind");
    }

    public void register(String phone, String code, int sex, String password, String nickname, RegisterCallback callback) {
        post("register.php", true, new AccountCall(AccountCall.REGISTER, callback), "phone", phone, "code", code,
                "sex", sex, "pwd", password, "name", nickname);
    }

    public void resetPassword(String phone, String code, String password, PasswordResetCallback callback) {
        post("reset_password.php", false, new AccountCall(AccountCall.RESET, callback), "phone", phone, "code", code,
                "pwd", password);
    }

    /**
     * Binds the signed-in account to the new phone.
     */
    public void verifyCode(String phone, String code, CodeVerifyListener listener) {
        post("rebind_phone.php", false, new AccountCall(AccountCall.REBIND, listener), "phone", phone, "code", code);
    }

    /**
     * Sends the JPEG file (Base64 in the JSON body); the answer's user holds the new avatar id.
     */
    public void uploadAvatar(String path, PhotoPickListener listener) {
        AccountCall call = new AccountCall(AccountCall.AVATAR, listener);
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                in.readFully(bytes);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            call.onError(e.toString());
            return;
        }
        post("upload_avatar.php", false, call, "avatar", Base64.encodeToString(bytes, Base64.NO_WRAP));
    }
}
