/*
 * Confirm action from ShelfHideLongClickListener. It stores the fat-area-hidden preference as true
 * through the preference manager, then hides the fragment's fatAreaView for the current screen.
 */
package com.selsaria.book.noverls.fragment;

import android.view.View;

import com.selsaria.book.noverls.application.ServiceLocator;
import com.selsaria.book.noverls.utils.ActionCallback;

final class HideConfirmListener implements ActionCallback {
    final ShelfHideLongClickListener parent;

    HideConfirmListener(ShelfHideLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAction() {
        ServiceLocator.getPrefManager().setFatAreaHidden(true);
        this.parent.fragment.fatAreaView.setVisibility(View.GONE);
    }
}
