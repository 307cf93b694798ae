/*
 * Click handler bound to one subject row by SubjectAdapter. It holds its own subject, so it opens
 * that row's subject and name regardless of the fragment's currentSubject.
 */
package com.selsaria.book.noverls.fragment;

import android.view.View;

import com.melneza.bookcatch.fennelin.vo.FennelinSubject;
import com.selsaria.book.noverls.activity.BookSubjectResultActivity;

final class SubjectItemClickListener implements View.OnClickListener {
    final SubjectAdapter adapter;
    private final FennelinSubject subject;

    SubjectItemClickListener(SubjectAdapter adapter, FennelinSubject subject) {
        this.adapter = adapter;
        this.subject = subject;
    }

    @Override
    public void onClick(View v) {
        BookSubjectResultActivity.start(this.adapter.fragment.activity, this.subject, this.subject.getSubName());
    }
}
