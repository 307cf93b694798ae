/*
 * Turns the JSON answer of one account request into a call on the typed listener of whoever asked
 * for it. The op code chosen at construction decides which interface the stored Object is cast to.
 * onResponse first saves any returned user into AccountManager and, for sign-in or register,
 * refreshes the account; only then does deliver call the listener. Network errors reach the same
 * listener with a fixed message and no data.
 */
package com.selsaria.book.noverls.model.bookmodel;

import org.json.JSONObject;

import cn.cydevex.net.HttpCallback;

/**
 * The answer of one account operation: { code: 0, ... } or { code, msg }. A "user" in it is the
 * signed-in user as the server now has it; a sign-in asks the user's message counts; then the
 * caller's listener hears of the result.
 */
class AccountCall implements HttpCallback {

    /**
     * Operation codes that select the listener type in deliver; the listener passed with a code
     * must implement the matching interface, or the cast there throws ClassCastException.
     */
    static final int LOGIN = 0;
    static final int SMS_REGISTER = 1;
    static final int SMS_FIND = 2;
    static final int SMS_REBIND = 3;
    static final int REBIND = 4;
    static final int REGISTER = 5;
    static final int RESET = 6;
    static final int AVATAR = 7;
    static final int SEX = 8;
    static final int NICKNAME = 9;
    static final int PASSWORD = 10;
    static final int SIGN = 11;
    static final int BOOKS = 12;
    static final int PROFILE = 13;
    static final int PRIVACY = 14;
    static final int BOOK_LIST_VISIBLE = 15;
    static final int RECOMMEND_VISIBLE = 16;
    /**
     * RECOMMENDS has no case of its own in deliver: it is reached through default, so any code
     * other than 0 to 16 is also cast to RecommendListener.
     */
    static final int RECOMMENDS = 17;

    private final int op;
    /**
     * Typed only as Object; deliver casts it according to op.
     */
    private final Object listener;

    AccountCall(int op, Object listener) {
        this.op = op;
        this.listener = listener;
    }

    @Override
    public void onResponse(JSONObject response) {
        // A missing code falls back to -1, so an answer without one counts as a failure.
        boolean ok = response.optInt("code", -1) == 0;
        // The user is stored before the listener runs, so a listener that reads AccountManager
        // already sees the new profile.
        if (ok && response.has("user")) {
            AccountManager.getInstance().setUser(response.optJSONObject("user"));
        }
        // Only a successful sign-in or register does this; refresh reloads the account fields from
        // preferences and asks for the message counts again.
        if (ok && (op == LOGIN || op == REGISTER)) {
            AccountManager.getInstance().refresh();
        }
        // On success msg is null; on failure it is the server's msg, or a fixed text when the
        // answer has none.
        deliver(ok, ok ? null : response.optString("msg", "操作失败"), response);
    }

    @Override
    public void onError(String message) {
        // With no answer there is no data, so deliver passes a null hash, and the data listeners
        // receive null.
        deliver(false, "网络错误，请检查后重试！", null);
    }

    private void deliver(boolean ok, String msg, JSONObject data) {
        // The hash is read for every op, but only the three SMS listeners receive it.
        String hash = data == null ? null : data.optString("hash");
        switch (op) {
        case LOGIN:
            ((LoginCallback) listener).onLoginResult(ok, msg);
            break;
        case SMS_REGISTER:
            ((SmsCodeCallback) listener).onSendCodeResult(ok, msg, hash);
            break;
        case SMS_FIND:
            ((PhoneCodeCallback) listener).onCodeResult(ok, msg, hash);
            break;
        case SMS_REBIND:
            ((CodeSentListener) listener).onCodeSent(ok, msg, hash);
            break;
        case REBIND:
            ((CodeVerifyListener) listener).onVerified(ok, msg);
            break;
        case REGISTER:
            ((RegisterCallback) listener).onRegisterResult(ok, msg);
            break;
        case RESET:
            ((PasswordResetCallback) listener).onResetResult(ok, msg);
            break;
        case AVATAR:
            ((PhotoPickListener) listener).onAvatarUploaded(ok, msg);
            break;
        case SEX:
            ((UploadResultListener) listener).onSexUpdated(ok, msg);
            break;
        case NICKNAME:
            ((NicknameModifyListener) listener).onModifyFinished(ok, msg);
            break;
        case PASSWORD:
            ((PasswordModifyListener) listener).onModifyFinished(ok, msg);
            break;
        case SIGN:
            ((SignCallback) listener).onSaveResult(ok, msg);
            break;
        // The data listeners (BOOKS, PROFILE, PRIVACY, and RECOMMENDS through default) get the
        // whole answer object, code included, not just its payload.
        case BOOKS:
            ((BookListCallback) listener).onBooksResult(ok, msg, data);
            break;
        case PROFILE:
            ((ProfileListener) listener).onProfileLoaded(ok, msg, data);
            break;
        case PRIVACY:
            ((PrivacyListener) listener).onPrivacyLoaded(ok, msg, data);
            break;
        case BOOK_LIST_VISIBLE:
            ((BookListUpdateListener) listener).onBookListUpdated(ok, msg);
            break;
        case RECOMMEND_VISIBLE:
            ((RecommendUpdateListener) listener).onRecommendUpdated(ok, msg);
            break;
        default:
            ((RecommendListener) listener).onRecommendsLoaded(ok, msg, data);
            break;
        }
    }
}
