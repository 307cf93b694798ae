/*
 * Click handler that opens BookSubjectResultActivity with the fragment's currentSubject and its
 * name. currentSubject is read at click time, so it must be non-null by then.
 */
package com.selsaria.book.noverls.fragment;

import android.view.View;

import com.selsaria.book.noverls.activity.BookSubjectResultActivity;

final class SubjectClickListener implements View.OnClickListener {
    final BookSubjectFragment fragment;

    SubjectClickListener(BookSubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BookSubjectResultActivity.start(this.fragment.activity, this.fragment.currentSubject,
                this.fragment.currentSubject.getSubName());
    }
}
