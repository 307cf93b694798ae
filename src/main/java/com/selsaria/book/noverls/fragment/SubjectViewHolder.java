/*
 * Caches the child views of one subject row so SubjectAdapter can rebind a recycled row without
 * repeating findViewById lookups.
 */
package com.selsaria.book.noverls.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class SubjectViewHolder {
    final BookSubjectFragment fragment;
    View cover;
    ImageView icon;
    TextView title;
    TextView date;
    TextView desc;

    SubjectViewHolder(BookSubjectFragment fragment) {
        this.fragment = fragment;
    }
}
