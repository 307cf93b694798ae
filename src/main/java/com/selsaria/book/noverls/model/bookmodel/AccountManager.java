package com.selsaria.book.noverls.model.bookmodel;

import android.content.SharedPreferences;

import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.user.RecommendCollection;

import org.json.JSONObject;

/**
 * The signed-in account. Its user id is the one Reader keeps in its preferences; the profile
 * (nickname, phone, sex, signature, avatar id) is kept beside it in the preferences "common" as the
 * server last sent it. The profile changes and the other members' pages are asked of the app server.
 */
public class AccountManager {

    private static AccountManager instance;

    private long userId;
    private String nickname;
    private String phoneNumber;
    private int sex;
    private String signature;
    private int avatarId;

    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public void init() {
        userId = Reader.getInstance().getAppUserId();
        SharedPreferences preferences = Reader.getInstance().getPreferences();
        nickname = preferences.getString("account_name", "");
        phoneNumber = preferences.getString("account_phone", "");
        sex = preferences.getInt("account_sex", 0);
        signature = preferences.getString("account_sign", "");
        avatarId = preferences.getInt("account_avatar", 0);
    }

    public void refresh() {
        init();
        Reader.getInstance().getBookFetcher().refreshMessageCount(false, null);
    }

    public boolean isLoggedIn() {
        return userId > 0;
    }

    public void onNetworkConnected() {
        refresh();
    }

    /**
     * The signed-in user as an answer of the server holds it: { name, phone, sex, sign, avatar }.
     */
    void setUser(JSONObject user) {
        Reader.getInstance().getPreferences().edit()
                .putString("account_name", user.optString("name"))
                .putString("account_phone", user.optString("phone"))
                .putInt("account_sex", user.optInt("sex"))
                .putString("account_sign", user.optString("sign"))
                .putInt("account_avatar", user.optInt("avatar"))
                .commit();
        init();
    }

    public void logout() {
        Reader.getInstance().clearUserId();
        Reader.getInstance().getPreferences().edit().remove("account_name").remove("account_phone")
                .remove("account_sex").remove("account_sign").remove("account_avatar").commit();
        refresh();
        Reader.getInstance().getBookFetcher().reset();
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * 1 male, 2 female, 0 not told.
     */
    public int getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Null while the user has no avatar of their own.
     */
    public AvatarLoader getAvatar() {
        return avatarId > 0 ? AvatarRequestFactory.create(avatarId) : null;
    }

    /**
     * The book lists the user collected.
     */
    public RecommendCollection getCollectedRecommends() {
        return Reader.getInstance().getUserModel().getCollectedList();
    }

    private static void post(String php, int op, Object listener, Object... fields) {
        AccountApi.getInstance().post(php, false, new AccountCall(op, listener), fields);
    }

    public void setSex(int sex, UploadResultListener listener) {
        post("modify_sex.php", AccountCall.SEX, listener, "sex", sex);
    }

    public void modifyNickname(String nickname, NicknameModifyListener listener) {
        post("modify_nickname.php", AccountCall.NICKNAME, listener, "name", nickname);
    }

    public void modifyPassword(String password, PasswordModifyListener listener) {
        post("modify_password.php", AccountCall.PASSWORD, listener, "pwd", password);
    }

    public void updateSignature(String signature, SignCallback callback) {
        post("modify_sign.php", AccountCall.SIGN, callback, "sign", signature);
    }

    public void getPrivacy(PrivacyListener listener) {
        post("get_privacy.php", AccountCall.PRIVACY, listener);
    }

    /**
     * 1: other users see my shelf, 0: they don't.
     */
    public void setBookListVisible(int visible, BookListUpdateListener listener) {
        post("set_privacy.php", AccountCall.BOOK_LIST_VISIBLE, listener, "v_bs", visible);
    }

    /**
     * 1: other users see my book lists, 0: they don't.
     */
    public void setRecommendVisible(int visible, RecommendUpdateListener listener) {
        post("set_privacy.php", AccountCall.RECOMMEND_VISIBLE, listener, "v_br", visible);
    }

    public void getProfile(long memberId, ProfileListener listener) {
        post("get_member_info.php", AccountCall.PROFILE, listener, "member_id", memberId);
    }

    public void requestMemberBooks(long memberId, BookListCallback callback) {
        post("get_member_books.php", AccountCall.BOOKS, callback, "member_id", memberId);
    }

    public void getRecommends(long memberId, RecommendListener listener) {
        post("get_member_recommends.php", AccountCall.RECOMMENDS, listener, "member_id", memberId);
    }
}
