/*
 * First stage of RandomReadActivity's loading: the returned search results are appended to
 * searchResults and loadBookDesc(false) is called to fetch book details.
 */
package com.selsaria.book.noverls.activity;

import com.melneza.bookcatch.vo.SearchResult;
import com.selsaria.book.noverls.read.SearchResultCallback;
import com.selsaria.book.noverls.utils.UiUtils;

import java.util.List;

class RandomReadSearchCallback implements SearchResultCallback {
    final RandomReadActivity activity;

    RandomReadSearchCallback(RandomReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(List<SearchResult> results) {
        if (results != null && results.size() > 0) {
            activity.searchResults.addAll(results);
            // The loading dialog is not dismissed on this path, unlike the failure branch below;
            // RandomReadBookCallback dismisses it when a book result arrives.
            activity.loadBookDesc(false);
        } else {
            activity.showToast("获取书籍失败");

            UiUtils.dismissDialog(activity.loadingDialog);
        }
    }
}
