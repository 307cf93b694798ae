/*
 * Pull callbacks for the subject list. A refresh resets page to 1 before fetching, while load-more
 * fetches with the current page. SubjectLoadListener advances that page after each accepted
 * result.
 */
package com.selsaria.book.noverls.fragment;

import com.selsaria.book.noverls.view.pullrefresh.PullRefreshListener2;

final class SubjectRefreshListener implements PullRefreshListener2 {
    final BookSubjectFragment fragment;

    SubjectRefreshListener(BookSubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.page = 1;
        fragment.fetchSubjects();
    }

    @Override
    public void onLoadMore() {
        fragment.fetchSubjects();
    }
}
