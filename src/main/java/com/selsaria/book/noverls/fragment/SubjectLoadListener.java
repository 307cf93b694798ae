/*
 * Handles a page of subjects in two modes, chosen by whether the list is refreshing. A refresh
 * replaces the list, scrolls to the top, records the first subid as cacheKey and saves the page as
 * JSON in preferences. A load-more appends the page only when its first subid differs from
 * cacheKey. A null or empty page outside a refresh turns load-more off. Every path ends the
 * refresh and stops the empty page's loading.
 */
package com.selsaria.book.noverls.fragment;

import android.widget.ListView;

import com.melneza.bookcatch.fennelin.vo.FennelinSubject;
import com.selsaria.book.noverls.entity.SubjectList;
import com.selsaria.book.noverls.application.ServiceLocator;
import com.selsaria.book.noverls.read.FennelinSubjectCallback;

import java.util.List;

final class SubjectLoadListener implements FennelinSubjectCallback {
    final BookSubjectFragment fragment;

    SubjectLoadListener(BookSubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<FennelinSubject> data) {
        if (this.fragment.listView.isRefreshing()) {
            // A refresh that returns null or no data changes nothing and, unlike load-more, does
            // not turn load-more off.
            if (data != null && data.size() > 0) {
                this.fragment.page++;
                this.fragment.subjects.clear();
                this.fragment.subjects.addAll(data);
                this.fragment.showNextSubject();
                ((ListView) this.fragment.listView.getRefreshableView()).setSelection(0);
                // The first subid of the refreshed page becomes the key that later load-more pages
                // are compared against.
                this.fragment.cacheKey = data.get(0).getSubid();

                SubjectList subjectList = new SubjectList();
                subjectList.setSubjects(data);
                ServiceLocator.getPrefManager().setSubjectJson(new com.google.gson.Gson().toJson(subjectList));
            }
        } else if (data != null && data.size() > 0) {
            String newKey = data.get(0).getSubid();
            // This guards against the same page arriving twice. For example, a page whose first
            // subid already equals cacheKey adds nothing and leaves page unchanged.
            if (!this.fragment.cacheKey.equals(newKey)) {
                this.fragment.page++;
                this.fragment.subjects.addAll(data);
                this.fragment.adapter.notifyDataSetChanged();
                this.fragment.cacheKey = newKey;
            }
        } else {
            this.fragment.listView.setCanLoadMore(false);
            this.fragment.showToast("亲，没有更多了哦！");
        }
        this.fragment.listView.onRefreshComplete();
        this.fragment.emptyPage.stopLoading();
        // The empty page is set as the list's empty view only after loading stops, so it appears
        // only when the list ends up empty.
        this.fragment.listView.setEmptyView(this.fragment.emptyPage);
    }
}
