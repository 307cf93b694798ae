package com.selsaria.book.noverls.model.bookmodel;

import com.selsaria.book.noverls.model.Reader;

/**
 * The signed-in account. Its user id is the one Reader keeps in its preferences.
 */
public class AccountManager {

    private static AccountManager instance;

    private long userId;

    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public void init() {
        userId = Reader.getInstance().getAppUserId();
    }

    public void refresh() {
        init();
    }

    public boolean isLoggedIn() {
        return userId > 0;
    }

    public void onNetworkConnected() {
        refresh();
    }
}
