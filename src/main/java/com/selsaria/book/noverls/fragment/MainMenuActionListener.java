/*
 * Completion callback that refreshes the menu fragment's user info. It then tells the running
 * BookMainActivity, reached through its static getInstance, that user info changed.
 */
package com.selsaria.book.noverls.fragment;

import com.selsaria.book.noverls.activity.BookMainActivity;
import com.selsaria.book.noverls.utils.DoneCallback;

final class MainMenuActionListener implements DoneCallback {
    final BookMainMenuFragment menuFragment;

    MainMenuActionListener(BookMainMenuFragment fragment) {
        this.menuFragment = fragment;
    }

    @Override
    public void onDone() {
        menuFragment.refreshUserInfo();
        BookMainActivity.getInstance().onUserInfoChanged();
    }
}
