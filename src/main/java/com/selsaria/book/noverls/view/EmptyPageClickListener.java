/*
 * Click handler for EmptyPage. When a reload listener is set, it enters the loading state, shows
 * loading text, starts the rotation and then calls onReload; otherwise the click is ignored.
 */
package com.selsaria.book.noverls.view;

import android.view.View;

class EmptyPageClickListener implements View.OnClickListener {
    final EmptyPage emptyPage;

    EmptyPageClickListener(EmptyPage emptyPage) {
        this.emptyPage = emptyPage;
    }

    public void onClick(View v) {
        if (this.emptyPage.reloadListener != null) {
            this.emptyPage.loading = true;
            this.emptyPage.textView.setText("加载中...");
            this.emptyPage.imageView.startAnimation(this.emptyPage.animation);
            this.emptyPage.reloadListener.onReload();
        }
    }
}
